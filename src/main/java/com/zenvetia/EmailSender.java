/*
 * Builds one JavaMail Session in the constructor from the given properties, with an authenticator
 * that logs in as the sender address with the given password. sendMail reuses that session to
 * build one plain-text message and send it.
 */
package com.zenvetia;

import java.util.HashMap;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail from the sender's account over SMTP (JavaMail). The properties are the
 * JavaMail session settings, e.g. mail.smtp.host, mail.smtp.port, mail.smtp.auth.
 */
public class EmailSender {

    private final String senderMail;
    private final Session session;

    public EmailSender(String senderMail, final String password, HashMap<String, String> properties) {
        this.senderMail = senderMail;
        Properties props = new Properties();
        // The HashMap's entries are copied into Properties, so later changes to the map do not
        // reach the session.
        props.putAll(properties);
        session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // The sender address doubles as the login user name.
                return new PasswordAuthentication(EmailSender.this.senderMail, password);
            }
        });
    }

    public void sendMail(String subject, String toMail, String message) throws MessagingException {
        MimeMessage mimeMessage = new MimeMessage(session);
        mimeMessage.setFrom(new InternetAddress(senderMail));
        // toMail may hold several comma-separated addresses; InternetAddress.parse throws
        // AddressException when the list is malformed.
        mimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toMail));
        mimeMessage.setSubject(subject);
        mimeMessage.setText(message);
        // Transport.send blocks until the server accepts or refuses the message, and throws
        // MessagingException when it fails.
        Transport.send(mimeMessage);
    }
}

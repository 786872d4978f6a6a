/*
 * Starts a GreenMail SMTP server on a free local port and points EmailHelper at it through
 * mail.smtp.* properties. A send with the right password must return true and a send with a wrong
 * one false. Exactly one message must then reach the server, with the given subject, recipient and
 * body. The server is stopped in finally even when an assertion fails.
 */
package com.zenvetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // needs nothing of the app's start
public class EmailHelperTest {

    @Test
    public void sendsTheMailThroughTheSmtpServerInTheProperties() throws Exception {
        // Port 0 with dynamicPort lets GreenMail pick a free port, which is read back below for
        // mail.smtp.port.
        GreenMail smtpServer = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        smtpServer.start();
        try {
            // The account both senders log in to. The wrong-password send is expected to fail
            // against it.
            smtpServer.setUser("surveyor@example.com", "surveyor@example.com", "secret");
            HashMap<String, String> properties = new HashMap<>();
            properties.put("mail.smtp.host", "127.0.0.1");
            properties.put("mail.smtp.port", String.valueOf(smtpServer.getSmtp().getPort()));
            properties.put("mail.smtp.auth", "true");

            EmailHelper emailHelper = new EmailHelper();
            EmailSender sender = emailHelper.initializeMailSender("surveyor@example.com", "secret", properties);
            assertTrue(emailHelper.sendEmail(sender, "Site report", "office@example.com", "Three poles marked."));
            // A refused login is reported to the caller, and nothing arrives.
            EmailSender wrongPassword = emailHelper.initializeMailSender("surveyor@example.com", "wrong", properties);
            assertFalse(emailHelper.sendEmail(wrongPassword, "Site report", "office@example.com", "Again."));

            MimeMessage[] received = smtpServer.getReceivedMessages();
            // One message means only the first send arrived, so received[0] is that message.
            assertEquals(1, received.length);
            assertEquals("Site report", received[0].getSubject());
            // getAllRecipients()[0] is the To address passed to sendEmail.
            assertEquals("office@example.com", received[0].getAllRecipients()[0].toString());
            assertEquals("Three poles marked.", GreenMailUtil.getBody(received[0]));
        } finally {
            smtpServer.stop();
        }
    }
}

package com.zenvetia;

import android.util.Log;

import java.util.HashMap;

public class EmailHelper {

    public EmailSender initializeMailSender(String senderMail, String password, HashMap<String, String> properties) {
        return new EmailSender(senderMail, password, properties);
    }

    public void sendEmail(EmailSender emailSender, String subject, String toMail, String message) {
        try {
            //Send the mail
            emailSender.sendMail(subject, toMail, message);
        } catch (Exception e) {
            // Failures are only logged, never rethrown, so callers cannot tell whether the mail
            // was sent.
            Log.e("SendMail", e.getMessage(), e);
        }
    }
}

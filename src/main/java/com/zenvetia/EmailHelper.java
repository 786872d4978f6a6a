/*
 * Sends mail through EmailSender. One method builds a sender from an address, a password and a
 * property map, and the other sends one message with it, turning any exception into a false
 * result.
 */
package com.zenvetia;

import android.util.Log;

import java.util.HashMap;

public class EmailHelper {

    public EmailSender initializeMailSender(String senderMail, String password, HashMap<String, String> properties) {
        return new EmailSender(senderMail, password, properties);
    }

    /** Returns false when sending failed; the failure is logged. */
    public boolean sendEmail(EmailSender emailSender, String subject, String toMail, String message) {
        try {
            //Send the mail
            emailSender.sendMail(subject, toMail, message);
            return true;
        } catch (Exception e) {
            Log.e("SendMail", e.getMessage(), e);
            return false;
        }
    }
}

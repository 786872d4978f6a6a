package com.sample.com.centlicensevalidation;

import java.io.Serializable;

/**
 * The licence provider's admin account: the e-mail and password the licence mails are sent from,
 * and the recipients (comma-separated) of licence requests.
 */
public class AdminData implements Serializable {

    private final String email;
    private final String password;
    private final String recipients;

    public AdminData(String email, String password, String recipients) {
        this.email = email;
        this.password = password;
        this.recipients = recipients;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getRecipients() {
        return recipients;
    }
}

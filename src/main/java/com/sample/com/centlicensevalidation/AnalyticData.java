package com.sample.com.centlicensevalidation;

import java.io.Serializable;

/**
 * Analytics record sent to the licence provider under FirebaseService.ANALYTICS and answered
 * back as RESPONSE.
 */
public class AnalyticData implements Serializable {
}

package com.ak.app.lpq.models;

/**
 * Reply to a referral earn request; nothing of it is read.
 */
public class EarnDoughReferrialResponse {
}

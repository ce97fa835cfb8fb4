/*
 * Holds the e-mail sign-up request as a nested subclass of the Facebook sign-up request, so both
 * sign-ups send the same set of keys.
 */
package com.ak.app.lpq.models;

public class SignUpModel {

    /**
     * E-mail sign-up request body: the same keys as the Facebook sign-up, with the password
     * fields filled and register_type "1".
     */
    public static class SignUpRequest extends FbLoginSignUpModel.RequestFbLoginSignUp {

        public SignUpRequest(String email, String first_name, String last_name, String phone_number, String device_id,
                             String dob_day, String dob_month, String dob_year, String password, String confirm_password,
                             double latitude, double longitude, String device_type, String register_type, String appkey,
                             String referral_code, String platform, String device_uuid, String device_token,
                             String device_name, String os_version, String marketing_optin, String favorite_location) {
            super(email, first_name, last_name, phone_number, device_id, dob_day, dob_month, dob_year, password,
                    confirm_password, latitude, longitude, device_type, register_type, appkey, referral_code, platform,
                    device_uuid, device_token, device_name, os_version, marketing_optin, favorite_location);
        }
    }
}

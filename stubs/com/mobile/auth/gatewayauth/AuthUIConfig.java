// Stand-in for the operator one-key login SDK's com.mobile.auth.gatewayauth.AuthUIConfig (not served by any registry): the look of its page, which the stand-in doesn't draw.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;

public class AuthUIConfig {
    public static class Builder {
        public Builder setAppPrivacyColor(int a, int b) {
            return this;
        }
        public Builder setAppPrivacyOne(String a, String b) {
            return this;
        }
        public Builder setAppPrivacyTwo(String a, String b) {
            return this;
        }
        public Builder setAuthPageActIn(String a, String b) {
            return this;
        }
        public Builder setAuthPageActOut(String a, String b) {
            return this;
        }
        public Builder setCheckBoxHeight(int a) {
            return this;
        }
        public Builder setCheckBoxWidth(int a) {
            return this;
        }
        public Builder setCheckboxHidden(boolean a) {
            return this;
        }
        public Builder setCheckedImgPath(String a) {
            return this;
        }
        public Builder setDialogBottom(boolean a) {
            return this;
        }
        public Builder setDialogHeight(int a) {
            return this;
        }
        public Builder setDialogOffsetX(int a) {
            return this;
        }
        public Builder setDialogWidth(int a) {
            return this;
        }
        public Builder setLogBtnBackgroundPath(String a) {
            return this;
        }
        public Builder setLogBtnHeight(int a) {
            return this;
        }
        public Builder setLogBtnMarginLeftAndRight(int a) {
            return this;
        }
        public Builder setLogBtnOffsetY(int a) {
            return this;
        }
        public Builder setLogBtnText(String a) {
            return this;
        }
        public Builder setLogBtnTextSizeDp(int a) {
            return this;
        }
        public Builder setLogBtnToastHidden(boolean a) {
            return this;
        }
        public Builder setLogBtnTypeface(Typeface a) {
            return this;
        }
        public Builder setLogBtnWidth(int a) {
            return this;
        }
        public Builder setLogoHeight(int a) {
            return this;
        }
        public Builder setLogoImgPath(String a) {
            return this;
        }
        public Builder setLogoOffsetY(int a) {
            return this;
        }
        public Builder setLogoWidth(int a) {
            return this;
        }
        public Builder setNavColor(int a) {
            return this;
        }
        public Builder setNavHidden(boolean a) {
            return this;
        }
        public Builder setNavReturnHidden(boolean a) {
            return this;
        }
        public Builder setNumFieldOffsetY(int a) {
            return this;
        }
        public Builder setNumberColor(int a) {
            return this;
        }
        public Builder setNumberSizeDp(int a) {
            return this;
        }
        public Builder setPackageName(String a) {
            return this;
        }
        public Builder setPageBackgroundPath(String a) {
            return this;
        }
        public Builder setPrivacyAlertAlignment(int a) {
            return this;
        }
        public Builder setPrivacyAlertBackgroundColor(int a) {
            return this;
        }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String a) {
            return this;
        }
        public Builder setPrivacyAlertBtnContent(String a) {
            return this;
        }
        public Builder setPrivacyAlertBtnGrivaty(int[] a) {
            return this;
        }
        public Builder setPrivacyAlertBtnHeigth(int a) {
            return this;
        }
        public Builder setPrivacyAlertBtnHorizontalMargin(int a) {
            return this;
        }
        public Builder setPrivacyAlertBtnTextColor(int a) {
            return this;
        }
        public Builder setPrivacyAlertBtnTextSize(int a) {
            return this;
        }
        public Builder setPrivacyAlertBtnVerticalMargin(int a) {
            return this;
        }
        public Builder setPrivacyAlertBtnWidth(int a) {
            return this;
        }
        public Builder setPrivacyAlertCloseBtnShow(boolean a) {
            return this;
        }
        public Builder setPrivacyAlertContentBackgroundColor(int a) {
            return this;
        }
        public Builder setPrivacyAlertContentBaseColor(int a) {
            return this;
        }
        public Builder setPrivacyAlertContentColor(int a) {
            return this;
        }
        public Builder setPrivacyAlertContentHorizontalMargin(int a) {
            return this;
        }
        public Builder setPrivacyAlertContentTextSize(int a) {
            return this;
        }
        public Builder setPrivacyAlertContentVerticalMargin(int a) {
            return this;
        }
        public Builder setPrivacyAlertCornerRadiusArray(int[] a) {
            return this;
        }
        public Builder setPrivacyAlertHeight(int a) {
            return this;
        }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean a) {
            return this;
        }
        public Builder setPrivacyAlertIsNeedShow(boolean a) {
            return this;
        }
        public Builder setPrivacyAlertMaskAlpha(float a) {
            return this;
        }
        public Builder setPrivacyAlertOffsetX(int a) {
            return this;
        }
        public Builder setPrivacyAlertOffsetY(int a) {
            return this;
        }
        public Builder setPrivacyAlertTitleBackgroundColor(int a) {
            return this;
        }
        public Builder setPrivacyAlertTitleColor(int a) {
            return this;
        }
        public Builder setPrivacyAlertTitleContent(String a) {
            return this;
        }
        public Builder setPrivacyAlertTitleOffsetY(int a) {
            return this;
        }
        public Builder setPrivacyAlertTitleTextSize(int a) {
            return this;
        }
        public Builder setPrivacyAlertTitleTypeface(Typeface a) {
            return this;
        }
        public Builder setPrivacyAlertWidth(int a) {
            return this;
        }
        public Builder setPrivacyBefore(String a) {
            return this;
        }
        public Builder setPrivacyConectTexts(String[] a) {
            return this;
        }
        public Builder setPrivacyMargin(int a) {
            return this;
        }
        public Builder setPrivacyOffsetY(int a) {
            return this;
        }
        public Builder setPrivacyState(boolean a) {
            return this;
        }
        public Builder setPrivacyTextSize(int a) {
            return this;
        }
        public Builder setProtocolAction(String a) {
            return this;
        }
        public Builder setScreenOrientation(int a) {
            return this;
        }
        public Builder setSloganHidden(boolean a) {
            return this;
        }
        public Builder setSloganOffsetY(int a) {
            return this;
        }
        public Builder setSloganText(String a) {
            return this;
        }
        public Builder setSloganTextSizeDp(int a) {
            return this;
        }
        public Builder setSwitchAccHidden(boolean a) {
            return this;
        }
        public Builder setSwitchAccText(String a) {
            return this;
        }
        public Builder setSwitchAccTextColor(int a) {
            return this;
        }
        public Builder setSwitchAccTextSizeDp(int a) {
            return this;
        }
        public Builder setSwitchOffsetY(int a) {
            return this;
        }
        public Builder setTapPrivacyAlertMaskCloseAlert(boolean a) {
            return this;
        }
        public Builder setUncheckedImgPath(String a) {
            return this;
        }
        public Builder setVendorPrivacyPrefix(String a) {
            return this;
        }
        public Builder setVendorPrivacySuffix(String a) {
            return this;
        }
        public Builder setWebNavColor(int a) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}

package com.mivebex.planeteves.SignupLogin;

import android.content.Intent;

import com.mivebex.planeteves.R;
import com.mivebex.planeteves.Details.ProductDetails;

/**
 * The login form of LoginEmail, opened by ProductDetails when a guest adds to the cart: after the
 * login it returns to the product and resumes the add.
 */
public class LoginDuringAddToCart extends LoginEmail {

    @Override
    protected void openSignup() {
        startActivity(new Intent(LoginDuringAddToCart.this, SignupDuringAddToCart.class));
        // Finishing here means leaving the sign-up screen skips this login screen.
        finish();
    }

    @Override
    protected void afterLogin() {
        // By the time this runs, "LoginDetails" already holds the stored login.
        ProductDetails.name = semail;
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        // This repeats the guest's cart tap on the product page, now with a login stored.
        ProductDetails.CartButton.performClick();
    }
}

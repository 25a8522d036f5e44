// Stand-in for the ABC bank app's caller library, which no registry serves (see README). It looks
// the bank app up in the package manager and starts it. The bank app is not installed here, so it
// answers "not installed" until a test installs the package itself.
package com.example.caller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BankABCCaller {
    /** The bank app's package. */
    public static final String BANK_PACKAGE = "com.android.bankabc";

    public static boolean isBankABCAvaiable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the bank app, which pays with the token and then starts the caller's class. */
    public static void startBankABC(Context context, String callerPackage, String callerClass, String method, String token) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).setPackage(BANK_PACKAGE)
                .putExtra("callerPackage", callerPackage).putExtra("callerClass", callerClass)
                .putExtra("method", method).putExtra("token", token));
    }
}

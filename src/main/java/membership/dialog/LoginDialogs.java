package membership.dialog;

import h.g_2;

/**
 * The single-button dialogs use indices 7, 1, 0, 15, 14 and 9, all of which send Confirm. Giving
 * one of them 3, 6, 11 or 13 would make its button send Login instead.
 */
public abstract class LoginDialogs {
    public static void showLoginRequiredDialog(LoginParams loginParams) {
        g_2 builder = new g_2(loginParams.context);
        builder.a(2131886162);
        g_2 configured = builder.setNegativeButton(2131886297, new LoginDialogClickListener(loginParams, 7));
        configured.a.k = false;
        B1.d_2.u(configured, "create(...)");
    }

    public static void showLogoutDialog(LoginParams loginParams) {
        g_2 builder = new g_2(loginParams.context);
        builder.a(2131886408);
        g_2 configured = builder.setNegativeButton(2131886297, new LoginDialogClickListener(loginParams, 1));
        configured.a.k = false;
        B1.d_2.u(configured, "create(...)");
    }

    public static void showSessionExpiredDialog(LoginParams loginParams) {
        g_2 builder = new g_2(loginParams.context);
        builder.a(2131886457);
        g_2 configured = builder.setNegativeButton(2131886297, new LoginDialogClickListener(loginParams, 0));
        configured.a.k = false;
        B1.d_2.u(configured, "create(...)");
    }

    public static void showAgeVerifyDialog(LoginParams loginParams) {
        g_2 builder = new g_2(loginParams.context);
        builder.a(2131886459);
        // Index 15 has no case of its own and falls to default, which also sends Confirm.
        g_2 configured = builder.setNegativeButton(2131886297, new LoginDialogClickListener(loginParams, 15));
        configured.a.k = false;
        B1.d_2.u(configured, "create(...)");
    }

    public static void showGuardianDialog(LoginParams loginParams) {
        g_2 builder = new g_2(loginParams.context);
        builder.a(2131886466);
        g_2 configured = builder.setNegativeButton(2131886297, new LoginDialogClickListener(loginParams, 14));
        configured.a.k = false;
        B1.d_2.u(configured, "create(...)");
    }

    public static void showWithdrawDialog(LoginParams loginParams) {
        g_2 builder = new g_2(loginParams.context);
        builder.a(2131886509);
        g_2 configured = builder.setNegativeButton(2131886297, new LoginDialogClickListener(loginParams, 9));
        configured.a.k = false;
        B1.d_2.u(configured, "create(...)");
    }

    public static void showLoginOrCancelDialog(LoginParams loginParams) {
        g_2 builder = new g_2(loginParams.context);
        builder.a(2131886510);
        // The negative button (12) sends Confirm and the positive button (13) sends Login. This is
        // the only login dialog that offers Login.
        g_2 configured = builder.setNegativeButton(2131886293, new LoginDialogClickListener(loginParams, 12)).setPositiveButton(2131886298, new LoginDialogClickListener(loginParams, 13));
        configured.a.k = false;
        B1.d_2.u(configured, "create(...)");
    }
}

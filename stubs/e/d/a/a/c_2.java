// Stand-in for Play Billing's BillingClientStateListener under its shrunk name.
package e.d.a.a;

public interface c_2 {

    /** onBillingSetupFinished(result) */
    void a(e_2 result);

    /** onBillingServiceDisconnected() */
    void b();
}

// Stand-in for Play Billing's ConsumeResponseListener under its shrunk name.
package e.d.a.a;

public interface h_2 {

    void onConsumeResponse(e_2 result, String purchaseToken);
}

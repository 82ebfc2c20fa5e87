/*
 * Gives onStart and onCancel empty bodies so subclasses need only handle completion.
 */
package payment.callback;

public abstract class EmptyPaymentCallback implements PaymentCallback {
    @Override
    public void onStart() {

    }

    @Override
    public void onCancel() {

    }
}

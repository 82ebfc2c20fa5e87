/*
 * Supplies wallet balance data; PurchaseManager.getBalance prefers it when one is set.
 */
package iap.purchase.balance;

import payment.parser.WalletAssetsParser;

public interface BalanceProvider {
    WalletAssetsParser getBalance();
}

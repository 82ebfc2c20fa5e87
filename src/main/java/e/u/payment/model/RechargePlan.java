/*
 * Holds a coin balance, a pending transaction count and a list of purchase options.
 */
package e.u.payment.model;

import com.brivotec.payment.domain.RechargeOption;

import java.util.LinkedList;
import java.util.List;

public class RechargePlan {

    public final long coins;
    public int pendingTransCount;
    public List<RechargeOption> options = new LinkedList<>();

    public RechargePlan(long coins) {
        this.coins = coins;
    }

    /**
     * Skips null and any option equal to one already held. Each contains call scans the list.
     */
    public void addOption(RechargeOption option) {
        if (option != null && !options.contains(option)) {
            this.options.add(option);
        }
    }

    public List<RechargeOption> getOptions() {
        return options;
    }
}

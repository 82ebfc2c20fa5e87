/*
 * Lets the user convert their coin balance into game coins at a rate loaded by ExchangePresenter.
 * initWidgets reads the starting balance from the arguments, binds the labels, wires the fixed,
 * custom and exchange-all buttons, attaches the presenter and requests the rate. The presenter's
 * callbacks update the shared fields exchangeRate, coinBalance and gameCoins and refresh the
 * labels. Every exchange request goes through startExchange, which does nothing until a rate has
 * arrived and sends users who lack enough coins to recharge.
 */
package com.brivotec.recharge.game

import android.app.ProgressDialog
import android.os.Bundle
import app.core.layout.binding.FragmentRechargeGameBinding
import app.error2.RequestError
import iap.purchase.model.CoinBalance
import app.recharge.RechargeLauncher
import app.recharge.exchange.ExchangeAllDialog
import app.recharge.exchange.ExchangeCusDialog
import app.recharge.exchange.ExchangeGameCoinRulesDialog
import app.recharge.exchange.ExchangePresenter
import app.store.StoreManager
import e.u.ui.ToastUtils
import app.core.ui.context.AppContextHolder
import app.util2.DialogUtils
import app.chatroom.model.TimeRange
import com.brivotec.chat.R
import com.brivotec.payment.ui.recharge.RechargePresenter
import com.brivotec.ui.fragments.BaseFragment
import java.util.Locale

class RechargeGameFragment : BaseFragment(), ExchangeView {

    private var coinBalance: Long = 0
    private var gameCoins: Long = 0
    /**
     * Stays -1 until onQueryExchangeRate delivers a rate; startExchange treats any negative value
     * as not loaded and ignores clicks.
     */
    private var exchangeRate = -1
    private val exchangePresenter: ExchangePresenter = ExchangePresenter()

    private lateinit var binding: FragmentRechargeGameBinding

    private var progressDialog: ProgressDialog? = null

    override fun getContentLayout(): Int = R.layout.fragment_recharge_game

    override fun initWidgets(savedInstanceState: Bundle?) {
        // Without a "coin" argument the balance stays 0, since Bundle.getLong defaults to 0.
        arguments?.let {
            coinBalance = it.getLong("coin")
        }

        binding = FragmentRechargeGameBinding.bind(contentView)
        binding.tdvGameCoinCnt.text = RechargePresenter.formatAmount(gameCoins)
        binding.tvCoinBalance.text = getString(R.string.balance) + ": " + coinBalance
        binding.tvExchange1Coin.text = String.format(Locale.US, getString(R.string.n_coins), 1)
        // Until the rate arrives this label shows -1; onQueryExchangeRate rewrites it.
        binding.tvExchangeNCoin.text = String.format(Locale.US, getString(R.string.n_game_coins), exchangeRate)
        binding.btnExchangeAll.setOnClickListener {
            if (activity == null) {
                return@setOnClickListener
            }
            // Exchanging everything sends exactly coinBalance, so it always passes startExchange's
            // balance check; a balance of zero or less opens recharge instead.
            if (coinBalance > 0) {
                val exchangeConfirmDialog = ExchangeAllDialog(activity!!)
                exchangeConfirmDialog.setCoinCount(coinBalance)
                exchangeConfirmDialog.setRate(exchangeRate)
                exchangeConfirmDialog.setConfirmListener {
                    startExchange(coinBalance, "all")
                }
                DialogUtils.showDialog(exchangeConfirmDialog)
            } else {
                ToastUtils.showShort(activity, R.string.insufficient_balance)
                RechargeLauncher.launch("game_coin")
            }
        }

        // The second argument is the source label sent with the request alongside the amount.
        binding.btnExchangeCoinItem1.setOnClickListener { startExchange(100, "100") }
        binding.btnExchangeCoinItem2.setOnClickListener { startExchange(500, "500") }
        binding.btnExchangeCoinItem3.setOnClickListener { startExchange(1000, "1000") }
        binding.btnExchangeCoinItem4.setOnClickListener { startExchange(10000, "10000") }
        binding.btnExchangeCoinItem5.setOnClickListener {
            if (activity == null) {
                return@setOnClickListener
            }
            val dialog = ExchangeCusDialog(activity!!)
            dialog.setMaxCoin(coinBalance)
            dialog.setRate(exchangeRate)
            dialog.setConfirmListener {
                // the dialog passes the chosen coin amount as the view's tag
                val coin = it.tag as Long
                startExchange(coin, "custom_exchange")
            }
            DialogUtils.showDialog(dialog)
        }

        // The presenter is attached before the rate is requested so its reply reaches this view;
        // onDestroyView detaches it.
        exchangePresenter.attach(activity, this)
        exchangePresenter.loadExchangeRate()

        binding.tvHelpCenter.setOnClickListener {
            if (activity == null) {
                return@setOnClickListener
            }
            val dialog = ExchangeGameCoinRulesDialog(activity!!)
            DialogUtils.showDialog(dialog)
        }
    }

    override fun showLoading() {
        // A dialog that is already showing is kept, so repeated calls don't stack dialogs.
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }

        if (activity == null) {
            return
        }
        progressDialog = ProgressDialog(activity)
        DialogUtils.showDialog(progressDialog)
    }

    override fun dimissLoading() {
        DialogUtils.dismissDialog(progressDialog)
    }

    fun startExchange(coin: Long, from: String) {
        if (this.exchangeRate < 0) {
            return
        }
        // Example: with a balance of 300, tapping the 500 button shows the toast and opens
        // recharge, and no request is sent.
        if (coin > this.coinBalance) {
            ToastUtils.showShort(AppContextHolder.getContext(), R.string.insufficient_balance)
            RechargeLauncher.launch("game_coin")
            return
        }
        exchangePresenter.exchange(coin, from)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        exchangePresenter.detach()
    }

    override fun onQueryExchangeRate(exchangeRate: Int) {
        this.exchangeRate = exchangeRate
        binding.tvExchange1Coin.text = String.format(Locale.US, getString(R.string.n_coins), 1)
        binding.tvExchangeNCoin.text = String.format(Locale.US, getString(R.string.n_game_coins), this.exchangeRate)
        // Each tier label shows the game coins that tier yields, e.g. a rate of 3 shows 300 for
        // the 100-coin button.
        binding.tvExchangeCoinItem1.text = (this.exchangeRate * 100).toString()
        binding.tvExchangeCoinItem2.text = (this.exchangeRate * 500).toString()
        binding.tvExchangeCoinItem3.text = (this.exchangeRate * 1000).toString()
        binding.tvExchangeCoinItem4.text = (this.exchangeRate * 10000).toString()
    }

    /**
     * The second argument becomes the displayed game coin count and the first the coin balance;
     * before views are bound only gameCoins is stored and the coin balance is left unchanged.
     */
    fun setBalance(gameCnt: Long, endTime: Long) {
        this.gameCoins = endTime

        if (this::binding.isInitialized) {
            binding.tdvGameCoinCnt.text = RechargePresenter.formatAmount(endTime)
            updateCoinBalance(gameCnt)
        }
    }

    fun updateCoinBalance(balance: Long) {
        coinBalance = balance
        // The field is updated even when views aren't bound yet, so later exchanges check against
        // the new value.
        if (this::binding.isInitialized) {
            binding.tvCoinBalance.text = getString(R.string.balance) + ": " + coinBalance
        }
    }

    override fun onExchangeComplete(exchangeCount: Long, balance: Long) {
        ToastUtils.showShort(AppContextHolder.getContext(), R.string.exchange_successful)
        // The reloaded balance returns through onLoadBalanceComplete and refreshes both labels;
        // the balance from this callback is also saved through StoreManager under "crystal".
        exchangePresenter.loadBalance()
        StoreManager.getInstance().saveTime(balance, "crystal")
    }

    override fun onLoadBalanceComplete(requestError: RequestError?, coinBalance: CoinBalance) {
        // Only TimeRange results carry amount and endTime, so other CoinBalance types are ignored,
        // and requestError is never read.
        if (coinBalance is TimeRange) {
            setBalance(coinBalance.amount, coinBalance.endTime)
        }
    }
}

/*
 * Holds one process-wide FamilyManager that links the family feature to the app. The app registers
 * a FamilyView service and a UserNavigator. Callers use resolveService to get that service, or a
 * do-nothing fallback when none is set. It also keeps the mutable award list that setAwards fills
 * from parsed JSON and that FamilyExpPresenter updates with progress.
 */
package app.family2

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.callback4.Callback
import app.chat.json.RewardParser
import app.chatroom.model.FamilyExpReward
import com.brivotec.domain.Family
import com.syvano.TGUser
import org.json.JSONObject

class FamilyManager {
    // Java callers reach the companion as FamilyManager.accessor, and getInstance statically.
    companion object accessor {
        @JvmField
        val INSTANCE: FamilyManager = FamilyManager()

        @JvmStatic
        fun getInstance(): FamilyManager = INSTANCE
    }

    /** Where the app registers its family service at start. */
    class AppServiceLocator {
        companion object {
            /**
             * Returns the same singleton as FamilyManager.getInstance, not a separate instance.
             */
            @JvmStatic
            fun getInstance(): FamilyManager = INSTANCE
        }
    }

    /**
     * Same effect as assigning service; passing null unregisters it, after which resolveService
     * falls back to the default.
     */
    fun register(view: FamilyView?) {
        service = view
    }

    /** The registered service, or null. */
    fun getFamilyView(): FamilyView? = service

    /** Opens a user's profile; the app registers its own, until then a tap opens nothing. */
    interface UserNavigator {
        fun openProfile(user: TGUser, from: String)
    }

    var userNavigator: UserNavigator = object : UserNavigator {
        override fun openProfile(user: TGUser, from: String) = Unit
    }

    // Used while no service has been set
    private val defaultService: FamilyView = object : FamilyView {
        // The action methods here do nothing, so callers of resolveService need no null check.
        override fun showFamilyInfo(family: Family?, data: JSONObject) = Unit
        override fun handleInsufficientBalance() = Unit
        override fun loadMemberCount(callback: Callback<Int?>?) = Unit
        override fun bindRoomList(lifecycleOwner: LifecycleOwner, extra: JSONObject?, view: RecyclerView?) = Unit
        override fun inviteMember(user: TGUser, from: String) = Unit
        override fun getTitle(): String? = "http://user.app-server.example/"
        override fun getSubtitle(): String? = "http://chatroom.app-server.example/"
        override fun getFamilyId(): String? = "http://iap.app-server.example/"
    }

    var service: FamilyView? = null
        set(value) {
            field = value
        }

    fun setAwards(data: JSONObject?) {
        if (data == null) return
        // The list is cleared and refilled in place, so any holder of the awards reference sees
        // the new rewards; a null argument leaves it untouched.
        awards.clear()
        awards.addAll(RewardParser.getInstance().parseRewards(data))
    }

    fun parseFamilyAwards(data: JSONObject?) {
        // A missing family or awards object leaves the current awards as they are.
        val family = data?.optJSONObject("family") ?: return
        setAwards(family.optJSONObject("awards"))
    }

    fun resolveService(): FamilyView {
        return service ?: defaultService
    }

    /**
     * Shared state: FamilyExpPresenter writes each reward's progress into these same objects.
     */
    val awards: MutableList<FamilyExpReward> = arrayListOf()
}

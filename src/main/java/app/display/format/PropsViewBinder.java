/*
 * A single shared instance that chooses, for each decorated view, between a prop asset from
 * PropsInfo and the VIP fallback from VipInfo. The prop asset is used only when its URL is
 * non-empty and the session user matches the prop's user id list, where an empty list matches
 * everyone; otherwise the VipInfo URL is used. Backgrounds are drawn through BackgroundStyle,
 * animations through SvgaLoader, and image slots through loadSvgaOrImage. Each bind method first
 * clears the view, so a reused view does not keep an earlier asset.
 */
package app.display.format;

import android.text.TextUtils;
import android.view.View;

import com.brivotec.domain.PropsInfo;
import com.brivotec.domain.VipInfo;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import com.bumptech.glide.Glide;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import app.chat.room.util.SvgaLoader;
import store.preview.BackgroundStyle;
import app.store.base.LoadingListener;

import java.util.List;

public class PropsViewBinder
{
    public static final PropsViewBinder INSTANCE = new PropsViewBinder();

    public static PropsViewBinder getInstance()
    {
        return INSTANCE;
    }

    public final void loadSvgaOrImage(SVGAImageView view,String url){
        // A URL ending in "svga" plays as an animation, and any other URL loads as a static image
        // through Glide. The URL must not be null.
        if(url.endsWith("svga")){
            SvgaLoader.playUrlKeepTag(view, url, true);
        }else {
            Glide.with(AppContextHolder.getContext()).load(url).into(view);
        }
    }

    /**
     * Returns false for a null view and true for an empty id list. Otherwise it skips empty ids
     * and compares the rest to the current user's intro, ignoring case; for example, ids ["abc",
     * "X1"] with intro "x1" give true.
     */
    public final boolean isUserInList(List<String> userIds, View view)
    {
        if (view == null){
            return false;
        }
        User user = DefaultSession.getInstance().getCurrentUser();
        if(CollectionUtils.isEmpty(userIds)){
            return true;
        }
        for (String userId : userIds)
        {
            if (TextUtils.isEmpty(userId)){
                continue;
            }
            if (userId.equalsIgnoreCase(user.intro))
            {
                return true;
            }
        }
        return false;
    }


    public final boolean checkPropMatch(List<String> userIds, View view, String url)
    {
        return !TextUtils.isEmpty(url) && isUserInList(userIds, view);
    }

    public void bindPropsBackground(PropsInfo info, VipInfo vipInfo, View view)
    {
        if (view == null)
        {

            return;
        }

        view.setBackground(null);
        boolean basicPropMatch = checkPropMatch(info.backgroundUserIds, view, info.backgroundUrl);
        BackgroundStyle.loadBackground(view, basicPropMatch ? info.backgroundUrl : vipInfo.nobleBubbleBgUrl);

    }

    public void bindPropsSvga(PropsInfo info, VipInfo vipInfo, SVGAImageView view)
    {
        if (view == null)
        {
            return;
        }

        view.setImageBitmap(null);
        boolean basicPropMatch = checkPropMatch(info.backgroundUserIds, view, info.backgroundUrl);
        SvgaLoader.playUrlKeepTag(view, basicPropMatch ? info.svgaUrl : vipInfo.svgaUrl, true);
    }

    public void bindPropsImage(PropsInfo info, VipInfo vipInfo, SVGAImageView view)
    {
        if (view == null)
            return;

        view.setImageBitmap(null);

        // Uses the image user list and the image URL, so the image prop is matched separately from
        // the background prop.
        boolean basicPropMatch = isUserInList(info.imageUserIds, view) && !TextUtils.isEmpty(info.getImageUrl());
        loadSvgaOrImage(view, basicPropMatch ? info.getImageUrl() : vipInfo.getImageUrl());
    }

    public void bindPropsSvgaWithCallback(PropsInfo info, VipInfo vipInfo, SVGAImageView view, LoadingListener callback){
        if (view == null) {
            return;
        }
        view.setImageBitmap(null);
        boolean basicPropMatch =  checkPropMatch(info.svgaCallbackUserIds, view, info.svgaCallbackUrl);
        // The listener is passed to SvgaLoader along with whichever URL was chosen.
        SvgaLoader.playUrlKeepTagWithCallback(view, basicPropMatch ? info.svgaCallbackUrl :  vipInfo.svgaCallbackUrl, true, callback);
    }
}

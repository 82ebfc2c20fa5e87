/*
 * Holds two shared Glide request options that show one drawable as placeholder and on load error.
 */
package chat.message;

import com.brivotec.p2p.message.R;

import com.bumptech.glide.request.RequestOptions;

public class AvatarOptions {

    public static final RequestOptions maleOptions = new RequestOptions()
            .placeholder(R.drawable.icon_male)
            .error(R.drawable.icon_male);

    public static final RequestOptions femaleOptions = new RequestOptions()
            .placeholder(R.drawable.icon_male)
            .error(R.drawable.icon_male);

    /**
     * A true argument selects femaleOptions and false selects maleOptions.
     */
    public static RequestOptions getOptions(boolean gender) {
        return gender ? femaleOptions : maleOptions;
    }

}

package chat.message;

import com.brivotec.p2p.message.R;

import e.i.a.r.h_2;

public class AvatarOptions {

    public static final h_2 maleOptions = new h_2()
            .e0(R.drawable.icon_male)
            .m(R.drawable.icon_male);

    public static final h_2 femaleOptions = new h_2()
            .e0(R.drawable.icon_male)
            .m(R.drawable.icon_male);

    /**
     * true returns femaleOptions and false returns maleOptions.
     */
    public static h_2 getOptions(boolean gender) {
        return gender ? femaleOptions : maleOptions;
    }

}

/*
 * Classifies a ChatUser from the flags in its rank, treating a null user as having no role, and
 * picks one display name when several flags are set.
 */
package app.chat.room.util;

import com.brivotec.domain.ChatUser;

/**
 * Roles are bit flags in the user's rank: 2 admin, 4 host, 8 owner; 0 is a normal user.
 */
public class UserRoleUtils {

    public static boolean isAdmin(ChatUser chatUser){
        if( chatUser == null){
            return false;
        }
        // Testing one bit with & means other bits do not matter; rank 6, for example, is both
        // admin and host.
        return (chatUser.rank & 2) > 0;
    }

    public static boolean isHost(ChatUser chatUser){
        if( chatUser == null){
            return false;
        }
        return (chatUser.rank & 4) > 0;
    }

    public static boolean isSpecial(ChatUser chatUser){
        if( chatUser == null){
            return false;
        }
        // Unlike the other checks, this reads the banned flag instead of rank.
        return chatUser.isBanned;
    }

    public static boolean isNormal(ChatUser chatUser){
        if( chatUser == null){
            return false;
        }
        // Normal requires rank to be exactly 0, so any set bit, even one not named here, makes the
        // user not normal.
        return chatUser.rank == 0;
    }

    public static boolean isOwner(ChatUser chatUser){
        if( chatUser == null){
            return false;
        }
        return (chatUser.rank & 8) > 0;
    }

    public static String getRoleName(ChatUser chatUser){
        // Precedence is owner, then host, then admin: rank 10 (owner plus admin) gives owner,
        // while a null user or rank 0 gives user.
        if( isOwner(chatUser)){
            return "owner";
        } else if( isHost(chatUser)){
            return "host";
        } else if( isAdmin(chatUser)){
            return "admin";
        } else {
            return "user";
        }
    }
}

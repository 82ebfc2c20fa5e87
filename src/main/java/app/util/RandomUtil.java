/*
 * Returns a random int from 0 to range-1, negated two times in three when hasNegativeValue is set.
 */
package app.util;

public class RandomUtil {

    public static int randomInt(int range, boolean hasNegativeValue){
        int result;
        result = (int) (Math.random()*range);
        if(hasNegativeValue){
            //取值0、1、2：为1时保持正数，否则取负数
            int positive = (int) (Math.random() * 3);
            // Draws 0, 1 or 2, so 0 and 2 negate.
            if(positive != 1){
                result = -result;
            }
        }
        return result;
    }
}

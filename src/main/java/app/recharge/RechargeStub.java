/*
 * Declares an empty recharge class with no fields or methods.
 */
package app.recharge;

public class RechargeStub {
}

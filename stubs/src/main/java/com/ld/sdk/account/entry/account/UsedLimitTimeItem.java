// Stand-in for the account SDK's used control time entity (com.ld.sdk.account.entry.account).
package com.ld.sdk.account.entry.account;

/**
 * The answer to a control time report; the callers read only the response's code.
 */
public class UsedLimitTimeItem {
}

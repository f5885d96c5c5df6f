/*
 * Declares SessionInfo, a class with no state or behaviour of its own.
 */
package com.eltavo.pay.sdk.entity;

public class SessionInfo {
}

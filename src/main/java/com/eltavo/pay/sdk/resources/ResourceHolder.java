/*
 * An empty type with no members; DialogStrings keeps one.
 */
package com.eltavo.pay.sdk.resources;

public class ResourceHolder {
}

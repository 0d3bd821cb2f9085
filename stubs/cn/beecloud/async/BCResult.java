/*
 * Stand-in for the BeeCloud payment SDK's result base type, handed to BCCallback.done.
 */
package cn.beecloud.async;

public interface BCResult {
}

// Stand-in for the Youmi SDK core: how a command ran; not the real SDK.
package net.youmi.android.core.module.command;

public enum ExecuteResult {
    Success, Exception
}

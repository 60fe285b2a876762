// Stand-in for the Youmi SDK core: a command a handler runs; not the real SDK.
package net.youmi.android.core.module.command.handler.base;

import net.youmi.android.core.module.command.ExecuteResult;

public interface CommandRequest {
    ExecuteResult execute(int type, int statusCode, float ratio);
}

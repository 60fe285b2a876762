// Stand-in for the Youmi SDK core: the settings a command runs with; not the real SDK.
package net.youmi.android.core.module.command.handler.base;

public class CommandOptions {
}

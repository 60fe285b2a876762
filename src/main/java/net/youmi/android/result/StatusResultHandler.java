/*
 * Reads a request type, status code and ratio from a command response, runs the request with them
 * and maps its outcome to a result code: 0 for Success, 3 for Exception, 4 for anything else. A
 * ratio read as -1 is replaced by a value chosen from the status code, and any failure after
 * reading yields null.
 */
package net.youmi.android.result;

import net.youmi.android.core.module.command.ExecuteResult;
import net.youmi.android.core.module.command.handler.base.CommandHandler;
import net.youmi.android.core.module.command.handler.base.CommandOptions;
import net.youmi.android.core.module.command.handler.base.CommandRequest;
import net.youmi.android.core.util.json.JsonUtils;

import org.json.JSONObject;

/**
 * 返回状态的处理器
 */
public final class StatusResultHandler extends CommandHandler {
    /**
     * 处理传入的参数
     *
     * @param req      请求
     * @param options  配置
     * @param response 参数内容
     * @return 结果码对象，出错时为 null
     */
    @Override
    protected JSONObject parseResponse(CommandRequest req, CommandOptions options, JSONObject response) {
        int req_type = 0;
        int statusCode = -1;
        float ratio;
        try {
            // A missing request type defaults to -999 and a missing status code to -1.
            req_type = JsonUtils.optInt(response, "", -999);
            statusCode = JsonUtils.optInt(response, "", -1);
            ratio = (float) response.optDouble("", -1);
        } catch (Throwable e) {
            // 读取失败时按 1 处理
            ratio = 1.0F;
        }
        try {
            if (ratio == -1 || ratio == -1f) {
                // 未给出时按状态码取值：0 或 -1 取 5/3，其它取 5/6
                if (statusCode == 0 || statusCode == -1) {
                    ratio = 5f / 3f;
                } else {
                    ratio = 5f / 6f;
                }
            }

            // If reading threw, ratio is 1.0 and the type and status keep whatever was read before
            // the failure, e.g. 0 and -1 if the first read failed; otherwise status 0 with no
            // ratio passes about 1.667 and status 2 about 0.833.
            ExecuteResult result = req.execute(req_type, statusCode, ratio);

            switch (result) {
                case Success:
                    return buildResult(0);
                case Exception:
                    return buildResult(3);
                default:
                    return buildResult(4);
            }

        } catch (Throwable e) {
        }
        return null;
    }
}

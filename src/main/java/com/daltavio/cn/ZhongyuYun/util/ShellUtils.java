package com.daltavio.cn.ZhongyuYun.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellUtils {

    public static final String SU_SHELL = "su";
    public static final String SH_SHELL = "sh";

    /**
     * execute shell command, default return result msg
     *
     * @param command     command
     * @param isRoot      whether need to run with root
     * @return
     * @see ShellUtils#execute(String[] , boolean, boolean)
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        return execute(new String[]{command}, isRoot, true);
    }

    public static class CommandResult {

        /** result of command **/
        public int result;
        /** success msg **/
        public String output;
        /** error msg **/
        public String errorMsg;

        public CommandResult(int result, String output, String errorMsg) {
            this.result = result;
            this.output = output;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * execute shell command
     *
     * @param commands         command array
     * @param isRoot           whether need to run with root
     * @param isNeedResultMsg  whether need result msg
     * @return
     */
    public static CommandResult execute(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            // Commands go through the standard input of one su or sh process, so they share a
            // single shell session.
            process = Runtime.getRuntime().exec(isRoot ? SU_SHELL : SH_SHELL);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) {
                    continue;
                }
                // donnot use os.writeBytes(commmand), avoid chinese charset
                // error
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without "exit" the shell would wait for more input and waitFor would never return.
            os.writeBytes("exit\n");
            os.flush();

            // get command result. It is read before the wait for the end, so a large output can't
            // fill the pipe and block the process.
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                while ((s = successResult.readLine()) != null) {
                    // Line breaks are dropped, so multi-line output comes back joined into one
                    // string.
                    successMsg.append(s);
                }
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            }
            result = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                // Always called, even after a normal exit, to release the process.
                process.destroy();
            }
        }
        // result stays -1 if the process failed to start or was interrupted; the messages are null
        // when not requested.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null
                : errorMsg.toString());
    }
}

/*
 * Holds one command's name, result code and output text as an immutable value. Equality and hash
 * codes use all three fields, and toString prints them as indented brace-delimited text.
 */
package device.response;

import kotlin.jvm.internal.Intrinsics;

public final class CommandResponse {
    /**
     * No getter exposes this; only equals, hashCode and toString read it.
     */
    private final String command;
    private final String output;
    private final int resultCode;

    /**
     * The command and output are checked for null on entry, so a constructed instance holds
     * non-null strings.
     */
    public CommandResponse(String command, int resultCode, String output) {
        Intrinsics.checkParameterIsNotNull(command, "command");
        Intrinsics.checkParameterIsNotNull(output, "output");
        this.command = command;
        this.resultCode = resultCode;
        this.output = output;
    }

    public final String getOutput() {
        return this.output;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CommandResponse) {
                CommandResponse commandResponse = (CommandResponse) other;
                // The command, result code and output must all match.
                if (Intrinsics.areEqual((Object) this.command, (Object) commandResponse.command) && this.resultCode == commandResponse.resultCode && Intrinsics.areEqual((Object) this.output, (Object) commandResponse.output)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.command;
        // Combines the fields in order with multiplier 31, as in the usual Java pattern.
        int i = (((str != null ? str.hashCode() : 0) * 31) + this.resultCode) * 31;
        String str2 = this.output;
        return i + (str2 != null ? str2.hashCode() : 0);
    }

    public String toString() {
        // The output is inserted unescaped, so embedded quotes or newlines appear as they are.
        return "{\n ShareLibResponse : \n\t{\n\t\tcommand : \"" + this.command + "\",\n\t\tresultCode : " + this.resultCode + ",\n\t\toutput : \"" + this.output + "\" \n\t}\n}";
    }
}

/*
 * A value pair of a result code and output text, returned by the output-keeping DeviceCommands
 * methods and used as their fixed default response.
 */
package device.response;

import kotlin.jvm.internal.Intrinsics;

public final class ExecResult {
    private final String output;
    private final int resultCode;

    /**
     * The output is checked for null, so empty text rather than null stands for no output.
     */
    public ExecResult(int resultCode, String output) {
        Intrinsics.checkParameterIsNotNull(output, "output");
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
            if (other instanceof ExecResult) {
                ExecResult execResult = (ExecResult) other;
                // Two results are equal only when both the code and the output text match.
                if (this.resultCode == execResult.resultCode && Intrinsics.areEqual((Object) this.output, (Object) execResult.output)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The code times 31 plus the output's hash.
        int i = this.resultCode * 31;
        String str = this.output;
        return i + (str != null ? str.hashCode() : 0);
    }

    public String toString() {
        // Uses the same text layout as CommandResponse but without the command field.
        return "{\n ShareLibResponse : \n\t{\n\t\tresultCode : " + this.resultCode + ",\n\t\toutput : \"" + this.output + "\" \n\t}\n}";
    }
}

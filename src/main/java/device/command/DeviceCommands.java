/*
 * Gives each device command a named method that hands a fixed command code and an ordered list of
 * zero to three string parameters to the SerialLink. Calls take one of two paths.
 * executeWithOutput passes 1 as the third argument and returns both the result code and the output
 * as an ExecResult. executeForCode passes 0 and keeps only the result code. getStatus skips
 * execute and calls sendCan directly, while the default-response helpers return the fixed value 18
 * without contacting the link.
 */
package device.command;

import device.response.CommandResponse;
import device.response.ExecResult;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DeviceCommands {

    /**
     * Written as a literal separate from the 18 in the constructor, so changing one does not
     * change the other.
     */
    private final int defaultCode = 18;
    private final ExecResult defaultResponse;
    private final SerialLink transport;

    public DeviceCommands(SerialLink comm) {
        Intrinsics.checkParameterIsNotNull(comm, "comm");
        this.transport = comm;
        // One shared instance, which every getDefaultResponseFor call returns.
        this.defaultResponse = new ExecResult(18, "");
    }

    public final ExecResult getDefaultResponse() {
        return this.defaultResponse;
    }

    /**
     * The input is not used; the result is always the same default.
     */
    public final ExecResult getDefaultResponseFor(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        return getDefaultResponse();
    }

    /**
     * The input is not used; 18 is always returned.
     */
    public final int getDefaultCode(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return this.defaultCode;
    }

    /**
     * This is the only path that keeps the transport's output text.
     */
    private final ExecResult executeWithOutput(String cmd, List<String> inputParams) {
        CommandResponse response = getTransport().execute(cmd, inputParams, 1);
        return new ExecResult(response.getResultCode(), response.getOutput());
    }

    /**
     * The transport's output is dropped; only the result code is returned.
     */
    private final int executeForCode(String cmd, List<String> inputParams) {
        return getTransport().execute(cmd, inputParams, 0).getResultCode();
    }

    private final int executeCode(String cmd) {
        // A fresh empty list means the command is sent with no parameters.
        return executeForCode(cmd, new ArrayList());
    }

    public final int getStatus() {
        // Unlike the other methods, this does not build a command through execute.
        return getTransport().sendCan();
    }

    public final ExecResult runCke() {
        return executeWithOutput("CKE", new ArrayList());
    }

    public final ExecResult runEnb(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeWithOutput("ENB", CollectionsKt.listOf(psInput));
    }

    public final ExecResult runGdu(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeWithOutput("GDU", CollectionsKt.listOf(psInput));
    }

    public final ExecResult runGoc() {
        return executeWithOutput("GOC", new ArrayList());
    }

    public final int openSession() {
        // Sent with no parameters, and only the result code is returned.
        return executeCode("OPN");
    }

    public final int closeSession(String psIdleMsg) {
        Intrinsics.checkParameterIsNotNull(psIdleMsg, "psIdleMsg");
        // The idle message is the single parameter of CLO.
        return executeForCode("CLO", CollectionsKt.listOf(psIdleMsg));
    }

    public final SerialLink getTransport() {
        return transport;
    }

    public final int sendCng(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        return executeForCode("CNG", CollectionsKt.listOf(input));
    }

    /**
     * The three strings are passed to listOf in this order.
     */
    public final int sendStarGoc(String psInput, String psTags, String psOptTags) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        Intrinsics.checkParameterIsNotNull(psTags, "psTags");
        Intrinsics.checkParameterIsNotNull(psOptTags, "psOptTags");
        // Every command prefixed with "*" goes through executeForCode, so only its result code
        // comes back.
        return executeForCode("*GOC", CollectionsKt.listOf(psInput, psTags, psOptTags));
    }

    /**
     * The list order, input then tags, is the order in which the parameters reach the transport.
     */
    public final ExecResult runFnc(String psInput, String psTags) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        Intrinsics.checkParameterIsNotNull(psTags, "psTags");
        return executeWithOutput("FNC", CollectionsKt.listOf(psInput, psTags));
    }

    public final ExecResult runChp() {
        return executeWithOutput("CHP", new ArrayList());
    }

    public final ExecResult runDwk(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeWithOutput("DWK", CollectionsKt.listOf(psInput));
    }

    /**
     * Sends the same DSP request as showMessage.
     */
    public final int sendDsp(String psMsg) {
        Intrinsics.checkParameterIsNotNull(psMsg, "psMsg");
        return executeForCode("DSP", CollectionsKt.listOf(psMsg));
    }

    public final int showMessage(String psMsg) {
        Intrinsics.checkParameterIsNotNull(psMsg, "psMsg");
        return executeForCode("DSP", CollectionsKt.listOf(psMsg));
    }

    public final ExecResult runGen() {
        return executeWithOutput("GEN", new ArrayList());
    }

    /**
     * Same GCR command as sendGcr, but through the output-keeping path.
     */
    public final ExecResult runGcr() {
        return executeWithOutput("GCR", new ArrayList());
    }

    public final int sendGky() {
        return executeForCode("GKY", new ArrayList());
    }

    public final ExecResult runGin(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeWithOutput("GIN", CollectionsKt.listOf(psInput));
    }

    public final ExecResult runGpn() {
        return executeWithOutput("GPN", new ArrayList());
    }

    /**
     * Delegates unchanged to runGdu, so it sends GDU with the message as the only parameter.
     */
    public final ExecResult runGduWithMessage(String psMsg) {
        Intrinsics.checkParameterIsNotNull(psMsg, "psMsg");
        return runGdu(psMsg);
    }

    public final ExecResult runGts(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeWithOutput("GTS", CollectionsKt.listOf(psInput));
    }

    public final int sendRmc() {
        return executeForCode("RMC", new ArrayList());
    }

    /**
     * Same code as runGcr, but the output is discarded.
     */
    public final int sendGcr() {
        return executeForCode("GCR", new ArrayList());
    }

    public final int sendStarCke(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeForCode("*CKE", CollectionsKt.listOf(psInput));
    }

    public final int sendStarGky() {
        return executeForCode("*GKY", new ArrayList());
    }

    public final int sendStarChp(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        return executeForCode("*CHP", CollectionsKt.listOf(input));
    }

    /**
     * TLE takes no parameters, while TLI and TLR below each take one.
     */
    public final int sendTle() {
        return executeForCode("TLE", new ArrayList());
    }

    public final int sendStarGen(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeForCode("*GEN", CollectionsKt.listOf(psInput));
    }

    public final int sendStarGcr(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeForCode("*GCR", CollectionsKt.listOf(psInput));
    }

    public final int sendStarGpn(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeForCode("*GPN", CollectionsKt.listOf(psInput));
    }

    public final int sendStarRmc(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeForCode("*RMC", CollectionsKt.listOf(psInput));
    }

    public final int sendTli(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeForCode("TLI", CollectionsKt.listOf(psInput));
    }

    public final int sendTlr(String psInput) {
        Intrinsics.checkParameterIsNotNull(psInput, "psInput");
        return executeForCode("TLR", CollectionsKt.listOf(psInput));
    }
}

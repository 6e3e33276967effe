/*
 * Declares the commands as a nested interface whose methods all return void and take strings, one
 * boolean or nothing. The callback type is nested inside that interface.
 */
package com.renmevik;

/**
 * The library's commands, as its callers send them; each answer comes back once through the
 * PWLibCallBack.
 */
public interface PWLibContract {

    interface PWLib {

        /**
         * Its first ten parameters match transact's by position, tipo through juros. nsu and
         * autNum are extra, and it takes no cv or orderId.
         */
        void cancel(String tipo, String pagamento, String valor, String numCartao, String l4Last, String cvv,
                    String ccInfo, String dataExp, String parcelas, String juros, String nsu, String autNum,
                    String preAut, String cp);

        void deconfigure(String ignore);

        void genericCmd(String func, String params);

        void getVersion();

        void init(String ecNum, String ip, String porta, String url);

        void preAuthorize(String valor, String numCartao, String l4Last, String cvv, String ccInfo, String dataExp);

        void printCustomerReceipt();

        void reprintLastTransactionReceipt(String viaCliente);

        void showMessage(boolean enable);

        void testCommunication();

        void transact(String tipo, String pagamento, String valor, String numCartao, String l4Last, String cvv,
                      String cvvInfo, String dataExp, String parcelas, String juros, String preAut, String cv,
                      String cp, String orderId);

        interface PWLibCallBack {
            void onResult(String result);
        }
    }
}

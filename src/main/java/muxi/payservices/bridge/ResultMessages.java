/*
 * Collects the result strings the bridge uses. Four are localized messages read from string
 * resources when the object is built. The rest are fixed response strings and field keys in a
 * FINALIZADA=...&KEY=value form.
 */
package muxi.payservices.bridge;

import android.content.Context;

import muxi.payservices.R;

public class ResultMessages {
    final String okResult;
    final String seqOkResult;
    final String poswebOkResult;
    final String poswebKey;
    final String needInitializationMessage;
    final String resultOkPrefix;
    final String descriptionKey;
    final String codKey;
    final String browserOkResult;
    final String dcfgResult;
    final String notInitializedResult;
    final String tefKey;
    final String invalidMerchantIdMessage;
    final String invalidTokenResult;
    final String missingMerchantIdMessage;
    final String busyMessage;

    /**
     * A Context is needed only to resolve the four resource strings. All fields are final and set
     * once here.
     */
    public ResultMessages(Context context) {
        busyMessage = context.getString(R.string.busy_description);
        missingMerchantIdMessage = context.getString(R.string.missing_merchant_id);
        invalidMerchantIdMessage = context.getString(R.string.invalid_merchant_id);
        needInitializationMessage = context.getString(R.string.need_initialization);
        // This prefix begins both dcfgResult and browserOkResult, so one prefix check matches
        // both. In turn, okResult is a prefix of this value, seqOkResult and poswebOkResult.
        resultOkPrefix = "FINALIZADA=OK_";
        codKey = "COD";
        descriptionKey = "DESCRICAO";
        // The COD and DESCRICAO fields in this string and in invalidTokenResult use the same names
        // as codKey and descriptionKey.
        notInitializedResult = "FINALIZADA=NEGADA&COD=012&DESCRICAO=APLICACAO NAO INICIALIZADA";
        dcfgResult = "FINALIZADA=OK_DCFG";
        okResult = "FINALIZADA=OK";
        browserOkResult = "FINALIZADA=OK_BROWSER";
        seqOkResult = "FINALIZADA=OK&SEQ";
        poswebOkResult = "FINALIZADA=OK&POSWEB=";
        poswebKey = "POSWEB";
        tefKey = "TEF";
        invalidTokenResult = "FINALIZADA=NEGADA&COD=013&DESCRICAO=TOKEN OU MERCHANT ID INCORRETO";
    }
}

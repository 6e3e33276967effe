/*
 * Extension functions that convert between byte arrays or hexadecimal text and readable strings,
 * mostly rendering each byte as two uppercase hex digits.
 */
@file:JvmName("HexStrings")

package app.hexutil

//汎用的な処理の関数

/**
 * 文字列の16進数を文字列に変換
 * 例："4D6967756D656E74" → "Migument"
 */
@JvmName("hexToString")
fun String.convertHexToString(): String {
    if (this.length % 2 != 0) {
        throw IllegalArgumentException("length must be multiple of 2")
    }
    val stringBuilder = StringBuilder()
    var i = 0
    while (i < this.length-1){
        // Each pair is parsed in base 16 and used as a character code, so "4D" becomes 77 and then
        // 'M'.
        stringBuilder.append(this.substring(i, i + 2).toInt(16).toChar())
        i += 2
    }
    return stringBuilder.toString()
}


/**
 * バイト配列を16進数文字列に変更
 */

fun ByteArray.toHexString(): String {
    // Viewing bytes as unsigned keeps negatives in range: byte -1 becomes 255 and prints as "FF",
    // and padding makes 0x0A print as "0A".
    return this
        .asUByteArray()
        .joinToString(separator = "") { it.toString(16).padStart(2, '0').toUpperCase() }
}


/**
 * 指定した長さ分だけの配列を16進数文字列に変更
 */


@JvmName("toHexStringWithCommaLimit")
fun ByteArray.toHexStringWithComma(offset: Int): String {
    // Only the first offset bytes are shown, because offset is an exclusive end index: offset 2 on
    // [0x01, 0xFF, 0x10] gives "01, FF".
    return this
        .copyOfRange(fromIndex = 0, toIndex = offset)
        .asUByteArray()
        .joinToString(separator = ", ") { it.toString(16).padStart(2, '0').toUpperCase() }
}

/**
 * offsetの位置からtoCompareと一致するか比較
 */
fun ByteArray.isEquals(toCompare: ByteArray, offset: Int): Boolean{
    // Walks every byte of the receiver against toCompare starting at offset; an empty receiver
    // gives true.
    var item = offset
    for (i in this){
        if(i != toCompare[item++]){
            return false
        }
    }

    return true
}

/**
 * 0x00を除いたバイトを16進数文字列に変更
 */
fun ByteArray.toFilteredHexString(): String {
    // Zero bytes are dropped wherever they appear, so [0x00, 0x1A, 0x00] gives "1A".
    return this
        .asUByteArray()
        .filterNot { it == 0x0.toUByte() }
        .joinToString(separator = "") { it.toString(16).padStart(2, '0').toUpperCase() }
}

fun ByteArray.toHexStringWithComma(): String {
    return this
        .asUByteArray()
        .joinToString(separator = ", ") { it.toString(16).padStart(2, '0').toUpperCase() }
}

/**
 * 0x00を除いたバイトをカンマ区切りの16進数文字列に変更
 */
fun ByteArray.toFilteredHexStringWithComma(): String {
    return this
        .asUByteArray()
        .filterNot { it == 0x0.toUByte() }
        .joinToString(", ") { it.toString(16).padStart(2, '0').toUpperCase() }
}

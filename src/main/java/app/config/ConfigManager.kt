/*
 * Merges mask configuration from a target tree into a base tree. Each side has a mask list whose
 * lines map a key to one character, and files under each "default" directory are matched by that
 * character as their first letter. After setBasePath and setTargetPath, initialize loads both
 * lists and gives each target key a character that does not clash with the base list. It then
 * deletes base files of keys only the base knows and copies target files across with their first
 * letter remapped. Entries from matching private files are collected in privateEntries and written
 * ahead of each rewritten config file, and the base mask lines are then updated to the new
 * characters.
 */
package app.config

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Target files are read through fileAccess and base files are written with java.io.File;
 * logInterface only receives the message about unset paths.
 */
class ConfigManager(private val fileAccess: FileAccess, private val logInterface: LogInterface) {

    private val masker = Masker()

    /**
     * Keyed by mask key: the masked private file name that copyFiles compares with target file
     * names, and the entries read from that file, seeded with one empty placeholder that
     * writeConfigFiles skips.
     */
    private val privateEntries = mutableMapOf<String, Pair<String, MutableList<String>>>()

    private val maskedConfigs = mutableMapOf<String, String>()

    private var mainMasks = mapOf<String, Char>()

    private var sourceMasks = mapOf<String, Char>()

    /**
     * Per target key, the pair of its character in the target list and the character to use in the
     * base tree.
     */
    private var charMappings = mutableMapOf<String, Pair<Char, Char>>()

    /**
     * Seeded from the base list in initialize, so findAvailableChar never returns a character the
     * base already uses.
     */
    private val usedChars = arrayListOf<Char>()

    private val subDir = ""

    private val separator = File.separator

    private var basePath = ""

    private var targetPath = ""

    /**
     * Steps upward from char past claimed characters and claims the result, so an unclaimed char
     * is returned as is; e.g. with 'o' claimed, 'o' moves to 'p', which is skipped to 'q'. Running
     * past 'z' throws.
     */
    private fun findAvailableChar(char: Char): Char {
        var cursor = char.code

        while (usedChars.contains(cursor.toChar())) {
            cursor++

            if ((cursor == 's'.code) || (cursor == 'p'.code)) cursor++

            if (cursor > 'z'.code) throw Exception("No available prefix!!")
        }

        return cursor.toChar().also { usedChars.add(it) }
    }

    /**
     * Joins each component after a platform separator, e.g. buildPath("/x", "default") gives
     * "/x/default" on Unix.
     */
    private fun buildPath(base: String, vararg components: String): String {
        val sb = StringBuffer(base)

        var result = ""

        components.forEach {
            sb.append("$separator${it}")
        }

        result = sb.toString()

        return result
    }

    private fun readEntries(bytes: ByteArray): MutableCollection<String> {
        val bytes: MutableList<Byte> = bytes.toMutableList()

        // NUL bytes become the 0x1D separator used to split the entries
        for (index in bytes.indices) {
            if (bytes[index] == 0x00.toByte()) bytes[index] = 0x1D.toByte()
        }

        // Bytes decode with the platform default charset, and fragments starting with U+FFFD, the
        // replacement for undecodable bytes, are dropped along with empty ones.
        val entries = String(bytes.toByteArray()).split(0x1D.toChar())
            .toMutableList()
            .apply {
                removeAll {
                    (it.isEmpty()) || (it[0] == 0xFFFD.toChar())
                }
            }.apply {
                // Spaces become %20 and newlines are removed, so each entry later fits on one
                // written line.
                for (index in this.indices) {
                    this[index] = this[index]
                        .replace(" ", "%20")
                        .replace("\n", "")
                }
            }
        return entries
    }

    /**
     * The base list is read as text lines and the target list through fileAccess, split on 0x1D;
     * if open returns null the map stays empty.
     */
    private fun loadMaskMap(basePath: String, nonStandardAccess: Boolean): Map<String, Char> {
        val srcPath = buildPath(basePath, "default", "", subDir)

        val file = File(srcPath)

        val maskData = mutableMapOf<String, Char>()

        var maskFileData = mutableListOf<String>()

        if (!nonStandardAccess)
            maskFileData.addAll(file.readLines())

        else {
            val maskFileAbstract = fileAccess.open(srcPath)

            maskFileAbstract?.apply {
                maskFileData.addAll(
                    String(readBytes())
                        .split(0x1D.toChar())
                )
                close()
            }
        }

        maskFileData.forEach { line: String ->

            if (line.isNotEmpty()) {

                // Each non-empty line needs a ';' for the key, and at least four so the backward
                // scan below stops inside the line.
                val splitPos = line.indexOf(";")
                val key = line.substring(0, splitPos)

                // The mask char is the one just before the fourth ';' counted from the end
                var counter = 0
                var colonCount = 0

                // For "a;b;M;1;2;3" the scan stops at the ';' at index 3 with counter 8, so the
                // value is line[11 - 1 - 8], 'b'.
                for (index in line.length - 1 downTo 0) {
                    ++counter
                    if ((line[index] == ';')) {
                        if (colonCount < 4)
                            colonCount++
                    }
                    if (colonCount == 4) {
                        break
                    }
                }
                val value = line[line.length - 1 - counter]
                maskData[key] = value

            }

        }

        return maskData

    }

    @Suppress("SameParameterValue")
    private fun deleteStaleFiles(maskFileName: String, maskSrc: Map<String, Char>) {
        val maskedDir = buildPath(basePath, "default", maskFileName)
        val maskFile_default = fileAccess.list(maskedDir)

        maskFile_default.forEach { maskedFileName ->

            if (maskSrc.values.contains(maskedFileName[0])) {

                val file = File("$maskedDir/${maskedFileName}")

                if (file.exists()) {
                    file.delete()
                }

            }

        }

    }


    /**
     * Rewrites the base mask list in place, keeping only lines with ';' and replacing field 9 with
     * the mapped character where it changed.
     */
    private fun updateMaskedLines() {
        val path =
            buildPath(basePath, "default", "", subDir)

        val file = File(path)

        val configEntries = mutableListOf<String>()

        if (!file.exists()) {
            file.createNewFile()
        }

        file.readLines().forEach {
            if (it.contains(";")) {
                val splitEntry = it.split(";").toMutableList()

                val fileName = splitEntry[0]

                // The && short-circuit means only mapped keys need at least ten fields.
                if (
                    (charMappings[fileName] != null) && (charMappings[fileName]?.second != splitEntry[9][0])
                ) splitEntry[9] = "${charMappings[fileName]?.second}"

                configEntries.add(splitEntry.joinToString(";"))
            }
        }

        file.writeText(configEntries.joinToString("\n"))
    }

    /**
     * Each target file either feeds the private entries of a key whose masked private name matches
     * it, or is copied into the base tree under its remapped name.
     */
    private fun copyFiles(path: String) {

        val targetPath = buildPath(this.targetPath, "default", path)

        val backupFiles = fileAccess.list(
            targetPath
        )

        val dstPath =
            buildPath(basePath, "default", path)


        backupFiles.forEach { src: String ->

            val inputStream = fileAccess.open(
                "${targetPath}${separator}${src}"
            )

            inputStream?.apply {

                var devFileName = true

                // The stream is read fully into the matching key's list, so such a file is never
                // copied.
                privateEntries.forEach {
                    if (
                        (it.value.first == src)
                    ) {
                        it.value.second += readEntries(inputStream.readBytes())
                        devFileName = false
                    }
                }

                if (devFileName) {
                    val targetPath = buildPath(dstPath, remapPath(src))

                    val file = File(targetPath)

                    val outputStream = FileOutputStream(file)
                    this.copyTo(outputStream)
                    outputStream.close()
                }
                close()

            }
        }

    }

    /**
     * Swaps the first character when it equals a mapping's target character; if several match, the
     * last one iterated wins.
     */
    private fun remapPath(maskedFileName: String): String {
        var str = maskedFileName

        charMappings.forEach { (string, pair) ->

            if ((pair.first == maskedFileName[0]))
                str = "${pair.second}${maskedFileName.substring(1)}"

        }
        return str
    }

    /**
     * Masks both file names once per target key; privateEntries then starts with the placeholder
     * that copyFiles appends to.
     */
    private fun buildMaskedConfigs() {
        sourceMasks.forEach {
            maskedConfigs[it.key] = masker.maskFile(
                "config.ini", it.value, it.key
            )
            privateEntries[it.key] = Pair(
                masker.maskFile(
                    "privconf.ini", it.value, it.key
                ),
                arrayListOf("")
            )
        }
    }

    /**
     * Each config file is recreated with collected private entries first and its previous lines
     * after them.
     */
    private fun writeConfigFiles() {

        maskedConfigs.forEach { entry ->

            val newFile = File(
                buildPath(
                    basePath,
                    "default",
                    "",

                    "${charMappings[entry.key]?.second ?: entry.value[0]}${
                        entry.value.substring(1)
                    }"
                )
            )

            var existingEntries = mutableListOf<String>()

            if (
                newFile.exists()
            ) newFile.readLines().forEach {
                existingEntries.add(it)
            }

            newFile.delete()

            val os = FileOutputStream(newFile)

            privateEntries[entry.key]?.second?.forEach {
                if (it.isNotEmpty())
                    os.channel.write(
                        java.nio.ByteBuffer.wrap(
                            "$it\n".toByteArray()
                        )
                    )
            }

            existingEntries.forEach {
                os.channel.write(
                    java.nio.ByteBuffer.wrap(
                        "$it\n".toByteArray()
                    )
                )
            }
            os.close()
        }
    }

    /**
     * Copying must run first, because copyFiles fills privateEntries, which writeConfigFiles
     * writes; updateMaskedLines then records the final characters.
     */
    private fun refreshFiles() {

        copyFiles(
            "",

        )

        copyFiles(
            ""
        )

        writeConfigFiles()

        updateMaskedLines()

    }

    /**
     * A key in both lists takes the base character, except that '0' leaves it unmapped; a key only
     * in the target gets its own character or the next free one.
     */
    private fun buildCharMappings(): MutableMap<String, Pair<Char, Char>> {
        val map = mutableMapOf<String, Pair<Char, Char>>()

        sourceMasks.forEach {

            if (
                mainMasks.contains(it.key)
            ) {
                val replacement = mainMasks[it.key] ?: '0'

                if (
                    (replacement != '0')
                ) map[it.key] = Pair(it.value, replacement)

            } else {

                map[it.key] = Pair(it.value, findAvailableChar(it.value))

            }

        }

        return map

    }

    fun setTargetPath(path: String) {
        targetPath = path
    }

    fun setBasePath(path: String) {
        // Strips a trailing separator plus "default", e.g. "/data/default" becomes "/data".
        basePath = path.removeSuffix(buildPath("", "default"))
    }

    @Throws(FileNotFoundException::class)
    fun initialize(): Boolean {

        val callbackMap = mutableMapOf<String, Char>()

        var success = false

        // Both paths must be set first; otherwise nothing runs and false is returned.
        if (
            (basePath != "") && (targetPath != "")
        ) {
            
            mainMasks = loadMaskMap(basePath, false)

            // Done before buildCharMappings so new characters avoid every base character.
            mainMasks.forEach {
                usedChars.add(it.value)
            }

            callbackMap.putAll(mainMasks)

            // Set before the remaining steps; a failure after this throws rather than returning
            // false.
            success = true

            sourceMasks = loadMaskMap(targetPath, true)

            // What remains are keys only the base list has, whose files deleteStaleFiles removes.
            sourceMasks.forEach {
                callbackMap.remove(it.key)
            }

            charMappings = buildCharMappings()

            deleteStaleFiles("", callbackMap)
            deleteStaleFiles("", callbackMap)

            buildMaskedConfigs()

            refreshFiles()

        } else logInterface.log("Please configure paths!!")

        return success
    }
}

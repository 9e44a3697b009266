package com.philips.lighting.hue.sdk.wrapper.domain

import java.security.MessageDigest

class BridgeIdHasher {

    fun hash(bridgeIdentifier: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        // The fixed prefix goes in front of the identifier, so the result never equals a plain
        // SHA-256 of the identifier.
        val data = "868a498853ad84f8$bridgeIdentifier".toByteArray()
        val digestedData = md.digest(data)
        val hexRepresentation = StringBuilder()
        for (b in digestedData) {
            hexRepresentation.append(String.format("%02x", b))
        }

        // SHA-256 yields 32 bytes, which is 64 hex chars. Only the first 32 are kept, and the
        // dashes then turn them into 36 chars.
        val substring = hexRepresentation.substring(0, 32)
        return formatDashes(substring)
    }

    /**
     * The resulting string will be split into groups of octets depending on the index
     * For example:
     * With a given string "68872A5E30AF" the result will be "68872A5E-30AF"
     * Dashes are inserted before the characters at index 8, 12, 16 and 20
     *
     * @param inputString you want to format
     * @return output string
     */
    private fun formatDashes(inputString: String): String {
        var separatorIndex = 8
        var outputString = ""
        for ((index , character) in inputString.withIndex()) {
            // Four dashes in 32 chars give groups of 8-4-4-4-12.
            if (index in intArrayOf(separatorIndex, separatorIndex + 4, separatorIndex + 8, separatorIndex + 12)) {
                outputString += "-"
            }
            outputString += character
        }

        return outputString
    }

}

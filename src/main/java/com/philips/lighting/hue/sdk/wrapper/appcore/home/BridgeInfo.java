/*
 * Holds the three strings that identify a bridge, its unique id, IP address and portal account
 * GUID, as public mutable fields. equals and hashCode both use all three fields through
 * null-tolerant Objects helpers, so two instances match only when every field matches. toString
 * follows the SDK-wide serialization switch from SDKSerializable. When the switch is off it
 * returns the default Object text; otherwise it returns a pretty-printed JSON object with one key
 * per field.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jackson.JsonLoader;
import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.io.IOException;
import java.util.Objects;

/*
 * Identifies a bridge by its unique id, IP address and portal account GUID.
 * The default constructor uses empty strings for all of them.
 */

public final class BridgeInfo {

    /**
     * Stores the arguments as given; a null argument is allowed and is later written as a JSON
     * null by toString.
     */
    public BridgeInfo(String id, String ipAddress, String portalAccountGuid) {
        this.uniqueId = id;
        this.ipAddress = ipAddress;
        this.portalAccountGuid = portalAccountGuid;
    }

    public BridgeInfo() {
        this.uniqueId = "";
        this.ipAddress = "";
        this.portalAccountGuid = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes rather than using instanceof, so only another BridgeInfo can be
        // equal.
        if (obj == null || getClass() != obj.getClass()) return false;
        BridgeInfo that = (BridgeInfo) obj;
        return Objects.equals(this.uniqueId, that.uniqueId) &&
                Objects.equals(this.ipAddress, that.ipAddress) &&
                Objects.equals(this.portalAccountGuid, that.portalAccountGuid);
    }

    @Override
    public int hashCode() {
        // Because the fields are public and can change, assigning one after the instance is placed
        // in a hash-based collection changes its hash code.
        return Objects.hash(uniqueId, ipAddress, portalAccountGuid);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public String toString() {
        if(!SDKSerializable.isSerializationEnabled()){
            return super.toString();
        }

        final ObjectMapper mapper = JsonMapperProvider.getJsonMapper();
        final ObjectNode myNode = mapper.createObjectNode();

        try {
            // Each field is first parsed as JSON so that JSON text is embedded as structure: the
            // text 123 becomes the number 123, while abc fails to parse and falls back to the
            // plain string "abc".
            if (this.uniqueId != null) {

                try {
                    myNode.putPOJO("uniqueId", JsonLoader
                            .fromString(this.uniqueId.toString()));
                } catch (IOException e) {
                    myNode.put("uniqueId", this.uniqueId.toString());
                }

            } else {
                // A null field is written as an explicit JSON null, so the key still appears in
                // the output.
                myNode.putNull("uniqueId");
            }

            if (this.ipAddress != null) {

                try {
                    myNode.putPOJO("ipAddress", JsonLoader
                            .fromString(this.ipAddress.toString()));
                } catch (IOException e) {
                    myNode.put("ipAddress", this.ipAddress.toString());
                }

            } else {
                myNode.putNull("ipAddress");
            }

            if (this.portalAccountGuid != null) {

                try {
                    myNode.putPOJO("portalAccountGuid", JsonLoader
                            .fromString(this.portalAccountGuid.toString()));
                } catch (IOException e) {
                    myNode.put("portalAccountGuid", this.portalAccountGuid.toString());
                }

            } else {
                myNode.putNull("portalAccountGuid");
            }

            // Now we convert the ObjectNode in a formatted JSON string.
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(myNode);

        } catch (Exception e) {
            // Return the exception as a string instead of throwing.
            return e.toString();
        }
    }

    public String uniqueId;
    public String ipAddress;
    public String portalAccountGuid;
}

/*
 * Holds the settings for a home connection: app and device names, a local and a remote connection
 * config, and two boolean flags, plus nested value classes for request limits, the local protocol
 * and remote authentication data. Every class defines equals and hashCode over all of its fields,
 * and nested configs are compared through their own equals, so equality is deep. Every toString,
 * when SDK serialization is enabled, builds a Jackson ObjectNode one field at a time and
 * pretty-prints it. Each field's own toString text is parsed as JSON where possible, so the outer
 * object's JSON contains the inner objects' JSON as nested structure rather than as quoted
 * strings. When serialization is disabled, every class falls back to Object's default text.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jackson.JsonLoader;
import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionProtocol;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.io.IOException;
import java.util.Objects;

public final class HomeSettings {
    public String appName;
    public String deviceName;
    /**
     * Public and mutable, like every field here; the no-arg constructor never leaves it null, but
     * the full constructor accepts null, which equals handles through Objects.equals and toString
     * writes as JSON null.
     */
    public LocalConnectionConfig localConnectionConfig;
    public RemoteConnectionConfig remoteConnectionConfig;
    /**
     * Both flags are primitives, so the no-arg constructor leaves them false.
     */
    public boolean userConnectionManagement;
    public boolean useMdnsInsteadOfUpnp;

    /**
     * Names start empty rather than null, and each config is a fresh instance that creates its own
     * empty RequestConfig, so two default HomeSettings compare equal: all RequestConfig values are
     * null, bridgeConnectionProtocol is null and authData is null on both sides.
     */
    public HomeSettings() {
        this.appName = "";
        this.deviceName = "";
        this.localConnectionConfig = new LocalConnectionConfig();
        this.remoteConnectionConfig = new RemoteConnectionConfig();
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match rather than instanceof keeps equals symmetric; null or any other
        // type gives false.
        if (obj != null && HomeSettings.class == obj.getClass()) {
            HomeSettings homeSettings = (HomeSettings) obj;
            // Objects.equals makes a null field equal only to null, and the two config fields go
            // through their own equals, which in turn compare RequestConfig and the protocol or
            // auth data, so two settings match only if the whole tree matches.
            if (!Objects.equals(this.appName, homeSettings.appName) || !Objects.equals(this.deviceName, homeSettings.deviceName) || !Objects.equals(this.localConnectionConfig, homeSettings.localConnectionConfig) || !Objects.equals(this.remoteConnectionConfig, homeSettings.remoteConnectionConfig) || !Objects.equals(Boolean.valueOf(this.userConnectionManagement), Boolean.valueOf(homeSettings.userConnectionManagement)) || !Objects.equals(Boolean.valueOf(this.useMdnsInsteadOfUpnp), Boolean.valueOf(homeSettings.useMdnsInsteadOfUpnp))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal settings give equal hashes;
        // because the fields are public and mutable, changing one after the object is used as a
        // hash key changes its hash.
        return Objects.hash(this.appName, this.deviceName, this.localConnectionConfig, this.remoteConnectionConfig, Boolean.valueOf(this.userConnectionManagement), Boolean.valueOf(this.useMdnsInsteadOfUpnp));
    }

    @Override // java.lang.Object
    public String toString() {
        // With the SDK flag off, no JSON is built and the class-name-and-hash text from Object is
        // returned.
        if (!SDKSerializable.isSerializationEnabled()) {
            return super.toString();
        }
        ObjectMapper jsonMapper = JsonMapperProvider.getJsonMapper();
        // The node is filled in field order, so keys appear in the output in the order the fields
        // are handled below.
        ObjectNode objectNode = jsonMapper.createObjectNode();
        try {
            // Each non-null field's text is first parsed as JSON so that values which are already
            // JSON are embedded as structure; only text that fails to parse is stored as a plain
            // string.
            if (this.appName != null) {
                try {
                    // For example, an appName of "Living room" is not valid JSON, so parsing
                    // throws IOException and the catch stores it as the string "Living room"; an
                    // appName of "42" does parse and is stored as the number 42.
                    objectNode.putPOJO("appName", JsonLoader.fromString(this.appName.toString()));
                } catch (IOException e) {
                    objectNode.put("appName", this.appName.toString());
                }
            } else {
                // A null field is written as an explicit JSON null, so the key is present in the
                // output whether or not the field is set.
                objectNode.putNull("appName");
            }
            if (this.deviceName != null) {
                try {
                    objectNode.putPOJO("deviceName", JsonLoader.fromString(this.deviceName.toString()));
                } catch (IOException e) {
                    objectNode.put("deviceName", this.deviceName.toString());
                }
            } else {
                objectNode.putNull("deviceName");
            }
            if (this.localConnectionConfig != null) {
                try {
                    // With serialization enabled, the config's own toString returns pretty-printed
                    // JSON, which parses back into a node and is nested under this key instead of
                    // appearing as an escaped string.
                    objectNode.putPOJO("localConnectionConfig", JsonLoader.fromString(this.localConnectionConfig.toString()));
                } catch (IOException e) {
                    objectNode.put("localConnectionConfig", this.localConnectionConfig.toString());
                }
            } else {
                objectNode.putNull("localConnectionConfig");
            }
            if (this.remoteConnectionConfig != null) {
                try {
                    objectNode.putPOJO("remoteConnectionConfig", JsonLoader.fromString(this.remoteConnectionConfig.toString()));
                } catch (IOException e) {
                    objectNode.put("remoteConnectionConfig", this.remoteConnectionConfig.toString());
                }
            } else {
                objectNode.putNull("remoteConnectionConfig");
            }
            // The primitive is boxed so it can take the same path as the other fields; "true" or
            // "false" parse as JSON booleans, so the output holds a boolean, not a string.
            Boolean userConnectionManagementValue = Boolean.valueOf(this.userConnectionManagement);
            if (userConnectionManagementValue != null) {
                try {
                    objectNode.putPOJO("userConnectionManagement", JsonLoader.fromString(userConnectionManagementValue.toString()));
                } catch (IOException e) {
                    objectNode.put("userConnectionManagement", userConnectionManagementValue.toString());
                }
            } else {
                objectNode.putNull("userConnectionManagement");
            }
            Boolean useMdnsInsteadOfUpnpValue = Boolean.valueOf(this.useMdnsInsteadOfUpnp);
            if (useMdnsInsteadOfUpnpValue != null) {
                try {
                    objectNode.putPOJO("useMdnsInsteadOfUpnp", JsonLoader.fromString(useMdnsInsteadOfUpnpValue.toString()));
                } catch (IOException e) {
                    objectNode.put("useMdnsInsteadOfUpnp", useMdnsInsteadOfUpnpValue.toString());
                }
            } else {
                objectNode.putNull("useMdnsInsteadOfUpnp");
            }
            // The completed node is pretty-printed with the mapper's default printer; an enclosing
            // object's toString parses this text again when nesting it.
            return jsonMapper.writerWithDefaultPrettyPrinter().writeValueAsString(objectNode);
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Stores the given references as they are, without null checks; config objects passed in are
     * shared with the caller, so later changes to them show up here.
     */
    public HomeSettings(String appName, String deviceName, LocalConnectionConfig localConnectionConfig, RemoteConnectionConfig remoteConnectionConfig, boolean userConnectionManagement, boolean useMdnsInsteadOfUpnp) {
        this.appName = appName;
        this.deviceName = deviceName;
        this.localConnectionConfig = localConnectionConfig;
        this.remoteConnectionConfig = remoteConnectionConfig;
        this.userConnectionManagement = userConnectionManagement;
        this.useMdnsInsteadOfUpnp = useMdnsInsteadOfUpnp;
    }

    /**
     * Four request limits kept as boxed Integers, so each can be null; the no-arg constructor
     * leaves all four null, and null is compared, hashed and serialized as its own value.
     */
    public static final class RequestConfig {
        public Integer connectTimeoutSec;
        public Integer maxRetryCount;
        public Integer receiveTimeoutSec;
        public Integer requestTimeoutSec;

        public RequestConfig() {
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && RequestConfig.class == obj.getClass()) {
                RequestConfig requestConfig = (RequestConfig) obj;
                // Each limit is compared with Objects.equals, so a null limit equals only another
                // null limit.
                if (!Objects.equals(this.maxRetryCount, requestConfig.maxRetryCount) || !Objects.equals(this.connectTimeoutSec, requestConfig.connectTimeoutSec) || !Objects.equals(this.receiveTimeoutSec, requestConfig.receiveTimeoutSec) || !Objects.equals(this.requestTimeoutSec, requestConfig.requestTimeoutSec)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Uses the same four fields as equals, keeping equal configs on equal hashes.
            return Objects.hash(this.maxRetryCount, this.connectTimeoutSec, this.receiveTimeoutSec, this.requestTimeoutSec);
        }

        @Override // java.lang.Object
        public String toString() {
            // As in the outer class, a disabled SDK flag returns Object's default text and skips
            // the JSON path.
            if (!SDKSerializable.isSerializationEnabled()) {
                return super.toString();
            }
            ObjectMapper jsonMapper = JsonMapperProvider.getJsonMapper();
            ObjectNode objectNode = jsonMapper.createObjectNode();
            try {
                if (this.maxRetryCount != null) {
                    try {
                        // An Integer's text such as "5" always parses as a JSON number, so the
                        // output holds 5 rather than "5"; the catch is reached only if parsing
                        // fails.
                        objectNode.putPOJO("maxRetryCount", JsonLoader.fromString(this.maxRetryCount.toString()));
                    } catch (IOException e) {
                        objectNode.put("maxRetryCount", this.maxRetryCount.toString());
                    }
                } else {
                    // An unset limit appears as JSON null rather than being left out.
                    objectNode.putNull("maxRetryCount");
                }
                if (this.connectTimeoutSec != null) {
                    try {
                        objectNode.putPOJO("connectTimeoutSec", JsonLoader.fromString(this.connectTimeoutSec.toString()));
                    } catch (IOException e) {
                        objectNode.put("connectTimeoutSec", this.connectTimeoutSec.toString());
                    }
                } else {
                    objectNode.putNull("connectTimeoutSec");
                }
                if (this.receiveTimeoutSec != null) {
                    try {
                        objectNode.putPOJO("receiveTimeoutSec", JsonLoader.fromString(this.receiveTimeoutSec.toString()));
                    } catch (IOException e) {
                        objectNode.put("receiveTimeoutSec", this.receiveTimeoutSec.toString());
                    }
                } else {
                    objectNode.putNull("receiveTimeoutSec");
                }
                if (this.requestTimeoutSec != null) {
                    try {
                        objectNode.putPOJO("requestTimeoutSec", JsonLoader.fromString(this.requestTimeoutSec.toString()));
                    } catch (IOException e) {
                        objectNode.put("requestTimeoutSec", this.requestTimeoutSec.toString());
                    }
                } else {
                    objectNode.putNull("requestTimeoutSec");
                }
                return jsonMapper.writerWithDefaultPrettyPrinter().writeValueAsString(objectNode);
            } catch (Exception e) {
                return e.toString();
            }
        }

        /**
         * The parameter order, with maxRetryCount first, differs from the field declaration order,
         * so callers must pass the retry count before the three timeouts.
         */
        public RequestConfig(Integer maxRetryCount, Integer connectTimeoutSec, Integer receiveTimeoutSec, Integer requestTimeoutSec) {
            this.maxRetryCount = maxRetryCount;
            this.connectTimeoutSec = connectTimeoutSec;
            this.receiveTimeoutSec = receiveTimeoutSec;
            this.requestTimeoutSec = requestTimeoutSec;
        }
    }

    /**
     * Settings for the local connection: a bridge protocol and request limits.
     */
    public static final class LocalConnectionConfig {
        public BridgeConnectionProtocol bridgeConnectionProtocol;
        public RequestConfig requestConfig;

        /**
         * Only the request config is created; the protocol stays null until assigned.
         */
        public LocalConnectionConfig() {
            this.requestConfig = new RequestConfig();
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && LocalConnectionConfig.class == obj.getClass()) {
                LocalConnectionConfig localConnectionConfig = (LocalConnectionConfig) obj;
                // Two local configs match only if their request configs are equal by value and the
                // protocols are equal.
                if (!Objects.equals(this.requestConfig, localConnectionConfig.requestConfig) || !Objects.equals(this.bridgeConnectionProtocol, localConnectionConfig.bridgeConnectionProtocol)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return Objects.hash(this.requestConfig, this.bridgeConnectionProtocol);
        }

        @Override // java.lang.Object
        public String toString() {
            if (!SDKSerializable.isSerializationEnabled()) {
                return super.toString();
            }
            ObjectMapper jsonMapper = JsonMapperProvider.getJsonMapper();
            ObjectNode objectNode = jsonMapper.createObjectNode();
            try {
                if (this.requestConfig != null) {
                    try {
                        // RequestConfig's own JSON text parses and is nested here as an object.
                        objectNode.putPOJO("requestConfig", JsonLoader.fromString(this.requestConfig.toString()));
                    } catch (IOException e) {
                        objectNode.put("requestConfig", this.requestConfig.toString());
                    }
                } else {
                    objectNode.putNull("requestConfig");
                }
                if (this.bridgeConnectionProtocol != null) {
                    try {
                        // The protocol's text is parsed as JSON if it can be; otherwise the catch
                        // stores it as a plain string.
                        objectNode.putPOJO("bridgeConnectionProtocol", JsonLoader.fromString(this.bridgeConnectionProtocol.toString()));
                    } catch (IOException e) {
                        objectNode.put("bridgeConnectionProtocol", this.bridgeConnectionProtocol.toString());
                    }
                } else {
                    objectNode.putNull("bridgeConnectionProtocol");
                }
                return jsonMapper.writerWithDefaultPrettyPrinter().writeValueAsString(objectNode);
            } catch (Exception e) {
                return e.toString();
            }
        }

        /**
         * Stores both references as given; a null requestConfig is allowed and serialized as JSON
         * null.
         */
        public LocalConnectionConfig(RequestConfig requestConfig, BridgeConnectionProtocol bridgeConnectionProtocol) {
            this.requestConfig = requestConfig;
            this.bridgeConnectionProtocol = bridgeConnectionProtocol;
        }
    }

    /**
     * Five string credentials and identifiers for the remote connection, compared, hashed and
     * serialized as a group.
     */
    public static final class RemoteAuthenticationData {
        public String appId;
        public String callbackUrl;
        public String clientId;
        public String clientSecret;
        public String deviceId;

        /**
         * Every field starts as an empty string rather than null, so a default instance never
         * holds a null field until one is assigned, and any two default instances are equal.
         */
        public RemoteAuthenticationData() {
            this.appId = "";
            this.deviceId = "";
            this.callbackUrl = "";
            this.clientId = "";
            this.clientSecret = "";
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && RemoteAuthenticationData.class == obj.getClass()) {
                RemoteAuthenticationData remoteAuthenticationData = (RemoteAuthenticationData) obj;
                // All five strings must match through Objects.equals for two instances to be
                // equal.
                if (!Objects.equals(this.appId, remoteAuthenticationData.appId) || !Objects.equals(this.deviceId, remoteAuthenticationData.deviceId) || !Objects.equals(this.callbackUrl, remoteAuthenticationData.callbackUrl) || !Objects.equals(this.clientId, remoteAuthenticationData.clientId) || !Objects.equals(this.clientSecret, remoteAuthenticationData.clientSecret)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Hashes the same five fields in the same order that equals checks them.
            return Objects.hash(this.appId, this.deviceId, this.callbackUrl, this.clientId, this.clientSecret);
        }

        @Override // java.lang.Object
        public String toString() {
            if (!SDKSerializable.isSerializationEnabled()) {
                return super.toString();
            }
            ObjectMapper jsonMapper = JsonMapperProvider.getJsonMapper();
            ObjectNode objectNode = jsonMapper.createObjectNode();
            try {
                // Each string goes through the same parse-then-fallback step as the outer class,
                // so a value that happens to be valid JSON is embedded as JSON rather than as
                // text.
                if (this.appId != null) {
                    try {
                        objectNode.putPOJO("appId", JsonLoader.fromString(this.appId.toString()));
                    } catch (IOException e) {
                        objectNode.put("appId", this.appId.toString());
                    }
                } else {
                    objectNode.putNull("appId");
                }
                if (this.deviceId != null) {
                    try {
                        objectNode.putPOJO("deviceId", JsonLoader.fromString(this.deviceId.toString()));
                    } catch (IOException e) {
                        objectNode.put("deviceId", this.deviceId.toString());
                    }
                } else {
                    objectNode.putNull("deviceId");
                }
                if (this.callbackUrl != null) {
                    try {
                        objectNode.putPOJO("callbackUrl", JsonLoader.fromString(this.callbackUrl.toString()));
                    } catch (IOException e) {
                        objectNode.put("callbackUrl", this.callbackUrl.toString());
                    }
                } else {
                    objectNode.putNull("callbackUrl");
                }
                if (this.clientId != null) {
                    try {
                        objectNode.putPOJO("clientId", JsonLoader.fromString(this.clientId.toString()));
                    } catch (IOException e) {
                        objectNode.put("clientId", this.clientId.toString());
                    }
                } else {
                    objectNode.putNull("clientId");
                }
                if (this.clientSecret != null) {
                    try {
                        objectNode.putPOJO("clientSecret", JsonLoader.fromString(this.clientSecret.toString()));
                    } catch (IOException e) {
                        objectNode.put("clientSecret", this.clientSecret.toString());
                    }
                } else {
                    objectNode.putNull("clientSecret");
                }
                return jsonMapper.writerWithDefaultPrettyPrinter().writeValueAsString(objectNode);
            } catch (Exception e) {
                return e.toString();
            }
        }

        /**
         * The parameter order is appId, deviceId, callbackUrl, clientId, clientSecret, which is
         * not the field declaration order, so arguments must follow the parameters and not the
         * field list.
         */
        public RemoteAuthenticationData(String appId, String deviceId, String callbackUrl, String clientId, String clientSecret) {
            this.appId = appId;
            this.deviceId = deviceId;
            this.callbackUrl = callbackUrl;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }
    }

    /**
     * Settings for the remote connection: request limits and authentication data.
     */
    public static final class RemoteConnectionConfig {
        public RemoteAuthenticationData authData;
        public RequestConfig requestConfig;

        /**
         * authData stays null in the default instance, so a default HomeSettings serializes
         * remoteConnectionConfig with authData as JSON null.
         */
        public RemoteConnectionConfig() {
            this.requestConfig = new RequestConfig();
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && RemoteConnectionConfig.class == obj.getClass()) {
                RemoteConnectionConfig remoteConnectionConfig = (RemoteConnectionConfig) obj;
                // Equality needs equal request configs and equal auth data, each compared by its
                // own equals.
                if (!Objects.equals(this.requestConfig, remoteConnectionConfig.requestConfig) || !Objects.equals(this.authData, remoteConnectionConfig.authData)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return Objects.hash(this.requestConfig, this.authData);
        }

        @Override // java.lang.Object
        public String toString() {
            if (!SDKSerializable.isSerializationEnabled()) {
                return super.toString();
            }
            ObjectMapper jsonMapper = JsonMapperProvider.getJsonMapper();
            ObjectNode objectNode = jsonMapper.createObjectNode();
            try {
                if (this.requestConfig != null) {
                    try {
                        objectNode.putPOJO("requestConfig", JsonLoader.fromString(this.requestConfig.toString()));
                    } catch (IOException e) {
                        objectNode.put("requestConfig", this.requestConfig.toString());
                    }
                } else {
                    objectNode.putNull("requestConfig");
                }
                if (this.authData != null) {
                    try {
                        // The auth data's JSON text is parsed and nested here, so its fields
                        // appear inside this object in the output.
                        objectNode.putPOJO("authData", JsonLoader.fromString(this.authData.toString()));
                    } catch (IOException e) {
                        objectNode.put("authData", this.authData.toString());
                    }
                } else {
                    objectNode.putNull("authData");
                }
                return jsonMapper.writerWithDefaultPrettyPrinter().writeValueAsString(objectNode);
            } catch (Exception e) {
                return e.toString();
            }
        }

        /**
         * Stores both references as given; passing a null authData gives the same state as the
         * no-arg constructor's authData.
         */
        public RemoteConnectionConfig(RequestConfig requestConfig, RemoteAuthenticationData authData) {
            this.requestConfig = requestConfig;
            this.authData = authData;
        }
    }
}

/*
 * Holds one discovered bridge's ip, unique id, model id and API version, with every getter and
 * setter a native call into state set up by create. The deprecated upper-case ID accessors forward
 * to the current ones. equals and hashCode both use exactly those four values, null-safely, so
 * equal results hash alike. toString renders the same four values as pretty-printed JSON when SDK
 * serialization is enabled.
 */
package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jackson.JsonLoader;
import com.philips.lighting.hue.sdk.wrapper.SDKSerializable;
import com.philips.lighting.hue.sdk.wrapper.WrapperObject;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.io.IOException;

final public class BridgeDiscoveryResultImpl extends WrapperObject implements BridgeDiscoveryResult
{
    @Deprecated
    @Override
    public String getIP()
    {
        return getIp();
    }

    @Deprecated
    @Override
    public void setIP(final String property)
    {
        setIp( property );
    }

    @Deprecated
    @Override
    public String getUniqueID()
    {
        return getUniqueId();
    }

    @Deprecated
    @Override
    public void setUniqueID(final String property)
    {
        setUniqueId( property );
    }

    @Override
    public boolean equals( final Object o )
    {
        if ( this == o )
        {
            return true;
        }

        // Requires the exact same runtime class, so a different BridgeDiscoveryResult
        // implementation holding the same values is never equal.
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        BridgeDiscoveryResult that = (BridgeDiscoveryResult) o;

        // Each of the four fields matches when both sides are null, or both are non-null and
        // equal; the first mismatch returns false.
        if ( getIp() != null ? !getIp().equals( that.getIp() ) : that.getIp() != null )
        {
            return false;
        }

        if ( getUniqueId() != null ? !getUniqueId().equals( that.getUniqueId() ) : that.getUniqueId() != null )
        {
            return false;
        }

        if ( getModelId() != null ? !getModelId().equals( that.getModelId() ) : that.getModelId() != null )
        {
            return false;
        }

        return getApiVersion() != null ? getApiVersion().equals( that.getApiVersion() ) : that.getApiVersion() == null;
    }

    @Override
    public int hashCode()
    {
        // Uses the 31-based combination with 0 for null, over the same four fields as equals. For
        // example, with only ip set and hashing to h, the result is h*31*31*31, wrapping on int
        // overflow.
        int result = getIp() != null ? getIp().hashCode() : 0;
        result = 31 * result + ( getUniqueId() != null ? getUniqueId().hashCode() : 0 );
        result = 31 * result + ( getModelId() != null ? getModelId().hashCode() : 0 );
        result = 31 * result + ( getApiVersion() != null ? getApiVersion().hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        // With serialization off, returns the inherited string form and skips the JSON building
        // entirely.
        if ( !SDKSerializable.isSerializationEnabled() )
        {
            return super.toString();
        }

        // Keys are added in the order uniqueId, ip, apiVersion, modelId, and the pretty-printed
        // output lists them in that order.
        final ObjectMapper mapper = JsonMapperProvider.getJsonMapper();
        final ObjectNode node = mapper.createObjectNode();

        try
        {
            String uniqueId = getUniqueId();
            if ( uniqueId != null )
            {
                try
                {
                    // A value whose text parses as JSON is embedded as the parsed node rather than
                    // as a string. When parsing throws IOException, the raw text is stored as a
                    // string instead. The same pattern repeats for each field.
                    node.putPOJO( "uniqueId", JsonLoader.fromString( uniqueId.toString() ) );
                }
                catch ( IOException e )
                {
                    node.put( "uniqueId", uniqueId.toString() );
                }
            }
            else
            {
                // A null field still appears as a JSON null, so every JSON output has all four
                // keys.
                node.putNull( "uniqueId" );
            }

            String ip = getIp();
            if ( ip != null )
            {
                try
                {
                    node.putPOJO( "ip", JsonLoader.fromString( ip.toString() ) );
                }
                catch ( IOException e )
                {
                    node.put( "ip", ip.toString() );
                }
            }
            else
            {
                node.putNull( "ip" );
            }

            String apiVersion = getApiVersion();
            if ( apiVersion != null )
            {
                try
                {
                    node.putPOJO( "apiVersion", JsonLoader.fromString( apiVersion.toString() ) );
                }
                catch ( IOException e )
                {
                    node.put( "apiVersion", apiVersion.toString() );
                }
            }
            else
            {
                node.putNull( "apiVersion" );
            }

            String modelId = getModelId();
            if ( modelId != null )
            {
                try
                {
                    node.putPOJO( "modelId", JsonLoader.fromString( modelId.toString() ) );
                }
                catch ( IOException e )
                {
                    node.put( "modelId", modelId.toString() );
                }
            }
            else
            {
                node.putNull( "modelId" );
            }

            return  mapper.writerWithDefaultPrettyPrinter().writeValueAsString(node);
        }
        catch ( Exception ex )
        {
            // Any other failure while building or writing the JSON is reported by returning the
            // exception's text instead of JSON.
            return  ex.toString();
        }
    }

    /**
     * Both public constructors call a native create; the four-argument one seeds the native state
     * with the given values.
     */
    public BridgeDiscoveryResultImpl()
    {
        super();
        create();
    }

    public BridgeDiscoveryResultImpl( final String ip, final String uniqueId, final String modelId, final String apiVersion )
    {
        super();
        create( ip, uniqueId, modelId, apiVersion );
    }

    /**
     * Skips create, so this constructor sets up no native state.
     */
    protected BridgeDiscoveryResultImpl( final Scope scope )
    {
    }

    @Override
    public final native String getIp();
    @Override
    public final native void setIp(final String property);

    @Override
    public final native String getUniqueId();
    @Override
    public final native void setUniqueId(final String property);

    @Override
    public final native String getModelId();
    @Override
    public final native void setModelId(final String property);

    @Override
    public final native String getApiVersion();
    @Override
    public final native void setApiVersion(final String property);

    protected native void create();
    protected native void create( String ip, String uniqueId, String modelId, String apiVersion );
    @Override
    protected native void delete();
}

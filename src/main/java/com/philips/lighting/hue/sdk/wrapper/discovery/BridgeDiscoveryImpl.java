/*
 * Java face of a bridge discovery engine whose search, status check and stop are native calls. The
 * public constructor runs create to set up the native side. The deprecated search overloads turn
 * one Option, or an int via Option.enumSetFromValue, into an EnumSet and forward to the native
 * EnumSet search.
 */
package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;

import java.util.EnumSet;

final public class BridgeDiscoveryImpl extends WrapperObject implements BridgeDiscovery
{
    @Deprecated
    @Override
    public void search( final Option option, final Callback callback )
    {
        search( EnumSet.of(option), callback );
    }

    @Deprecated
    @Override
    public void search( final int option, final Callback callback )
    {
        search( Option.enumSetFromValue(option), callback);
    }

    @Override
    public final native void search( EnumSet<Option> options, Callback callback );

    public BridgeDiscoveryImpl()
    {
        super();
        create();
    }

    /**
     * Skips create, so this constructor sets up no native object.
     */
    protected BridgeDiscoveryImpl( final Scope scope )
    {
    }

    @Override
    public final native void search(final Callback callback);

    @Override
    public final native boolean isSearching();

    @Override
    public final native void stop();

    protected native void create();
    @Override
    protected native void delete();
}

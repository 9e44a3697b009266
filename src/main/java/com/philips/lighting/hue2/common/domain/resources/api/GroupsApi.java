package com.philips.lighting.hue2.common.domain.resources.api;

/** The current bridge's groups resource, as a bridge session hands it to its screens. */
public final class GroupsApi {
}

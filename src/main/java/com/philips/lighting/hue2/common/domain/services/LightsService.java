package com.philips.lighting.hue2.common.domain.services;

/** The current bridge's lights service, as a bridge session hands it to its screens. */
public final class LightsService {
}

/*
 * Reads a resource link from /resourcelinks JSON: its name, class id, description and linked
 * resource paths. Each path is parsed into a type and an identifier, held in a nested Link that
 * callers can test by type.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainObject;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource link of the bridge (/resourcelinks/&lt;id&gt;): resources that belong together, of
 * a class given by the app that made it.
 */
public class ResourceLink extends DomainObject {
    private final int classId;
    private final String description;
    private final List<Link> links = new ArrayList<Link>();

    public ResourceLink(Bridge bridge, String identifier, JsonNode resourceLink) {
        super(bridge, identifier, resourceLink.path("name").asText());
        // An absent "classid" reads as 0.
        classId = resourceLink.path("classid").asInt();
        // An absent "description" gives empty text rather than null.
        description = resourceLink.path("description").asText("");
        for (JsonNode link : resourceLink.path("links")) {
            // A path such as "/sensors/5" splits into "", "sensors" and "5". The middle part picks
            // the type through DomainType.fromPathSegment, and the last part is the identifier.
            String[] parts = link.asText().split("/");
            // Paths with another number of parts, such as "sensors/5" or "/groups/1/x", are
            // skipped without an error.
            if (parts.length == 3) {
                links.add(new Link(DomainType.fromPathSegment(parts[1]), parts[2]));
            }
        }
    }

    @Override
    public DomainType getType() {
        return DomainType.RESOURCE_LINK;
    }

    public int getClassId() {
        return classId;
    }

    /** What the app that made it wrote about it. */
    public String getDescription() {
        return description;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * One linked resource, e.g. "/sensors/5".
     */
    public static class Link {
        private final DomainType type;
        private final String identifier;

        /**
         * Package-private, so code outside this package cannot build a Link.
         */
        Link(DomainType type, String identifier) {
            this.type = type;
            this.identifier = identifier;
        }

        /**
         * Compares by identity, which is exact for enum constants.
         */
        public boolean isOfType(DomainType domainType) {
            return type == domainType;
        }

        public String getIdentifier() {
            return identifier;
        }
    }
}

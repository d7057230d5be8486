// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

import campaign.CampaignContext;
import enums.CenterPosition;
import inapp.enums.InAppType;
import inapp.enums.Orientation;
import inapp.payload.CampaignPayload;

import java.util.Set;

/** A native campaign: the payload with its view tree, from the primary container down. */
public class Payload extends CampaignPayload {
    private final ContainerData primaryContainer;
    private final CenterPosition position;

    public Payload(String campaignId, String campaignName, String templateType, Set<Orientation> supportedOrientations,
                   CampaignContext campaignContext, ContainerData primaryContainer, CenterPosition position) {
        super(campaignId, campaignName, templateType, InAppType.NATIVE, supportedOrientations, campaignContext);
        this.primaryContainer = primaryContainer;
        this.position = position;
    }

    public ContainerData getPrimaryContainer() {
        return primaryContainer;
    }

    public CenterPosition getPosition() {
        return position;
    }
}

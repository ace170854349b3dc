package unnamed;

/**
 * Stand-in for the ad service's ad entry. There is no ad network here, so it carries nothing.
 */
public class AdItem {
}

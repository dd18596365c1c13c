/*
 * Builds the ordered stream of candidate reservations for a license requirement by pairing each
 * list of numbers from the requirement with the reserve types allowed for it. The full order
 * covers desktop numbers, server numbers, and then special-condition numbers under desktop types
 * and under server types; the UI order keeps only the desktop-type parts. Each item can turn
 * itself into a reservation item using the requirement's version.
 */
package com.vector.pes.nvlm.internal;

import com.vector.licensing.vlal.ReservationItem;
import com.vector.licensing.vlal.ReserveType;
import com.vector.pes.nvlm.LicenseRequirement;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public class ReservationOrder {

    /**
     * Desktop numbers are tried under these three types in this order; server numbers only under
     * CI.
     */
    private static final List<ReserveType> DESKTOP_ORDER =
        Arrays.asList(ReserveType.LOCAL, ReserveType.NUNA, ReserveType.FL);
    private static final List<ReserveType> SERVER_ORDER = Arrays.asList(ReserveType.CI);

    private final LicenseRequirement req;

    public ReservationOrder(LicenseRequirement req) {
        this.req = req;
    }

    /**
     * The requirement's number lists are read when this is called, so later changes to those lists
     * are not reflected in an existing stream.
     */
    public Stream<ReservationOrderItem> apply() {
        Stream<ReservationOrderItem> builder = Stream.empty();
        builder = Stream.concat(builder, desktopEditionReservationLists());
        builder = Stream.concat(builder, serverEditionReservationLists());
        builder = Stream.concat(builder, specCondDesktopReservationLists());
        builder = Stream.concat(builder, specCondServerReservationLists());

        return builder;
    }

    /**
     * Same as the full order without the two server-type parts.
     */
    public Stream<ReservationOrderItem> uiLicenses() {
        Stream<ReservationOrderItem> builder = Stream.empty();
        builder = Stream.concat(builder, desktopEditionReservationLists());
        builder = Stream.concat(builder, specCondDesktopReservationLists());
        return builder;
    }

    private Stream<ReservationOrderItem> desktopEditionReservationLists() {
        return cartesianProduct(DESKTOP_ORDER, this.req.getDesktopMNs());
    }

    private Stream<ReservationOrderItem> serverEditionReservationLists() {
        return cartesianProduct(SERVER_ORDER, this.req.getServerMNs());
    }

    private Stream<ReservationOrderItem> specCondDesktopReservationLists() {
        return cartesianProduct(DESKTOP_ORDER, this.req.getSpecialConditionMNs());
    }

    private Stream<ReservationOrderItem> specCondServerReservationLists() {
        return cartesianProduct(SERVER_ORDER, this.req.getSpecialConditionMNs());
    }

    /**
     * Iterates types in the outer loop, so desktop numbers [1, 2] give (1, LOCAL), (2, LOCAL), (1,
     * NUNA), (2, NUNA), (1, FL), (2, FL); an empty number list contributes nothing.
     */
    private Stream<ReservationOrderItem> cartesianProduct(List<ReserveType> order,
        List<Long> mns) {
        return order.stream()
            .flatMap(
                type -> mns.stream().map(mn -> new ReservationOrderItem(mn, type)));
    }

    /**
     * Non-static so that each item can reach the enclosing requirement's version.
     */
    public final class ReservationOrderItem {
        public final long mn;
        public final ReserveType reserveType;

        public ReservationOrderItem(long mn, ReserveType reserveType) {
            this.mn = mn;
            this.reserveType = reserveType;
        }

        /**
         * Major and minor version come from the requirement at conversion time, not from the item.
         */
        public ReservationItem toReservationItem() {
            return ReservationItem
                .of(mn, reserveType, req.getVersion().getMajor(), req.getVersion().getMinor());
        }

    }

}

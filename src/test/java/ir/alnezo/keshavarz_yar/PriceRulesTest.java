package ir.alnezo.keshavarz_yar;

import static org.junit.Assert.assertEquals;

import ir.alnezo.keshavarz_yar.datamodel.Fertilizer;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceRulesTest {

    private static Fertilizer fertilizer(int id, String amount, String unit, String price, int packageUnit) {
        Fertilizer fertilizer = new Fertilizer();
        fertilizer.setId(id);
        fertilizer.setAmount(amount);
        fertilizer.setUnitEN(unit);
        fertilizer.setUnitFA(unit);
        fertilizer.setPrice(price);
        fertilizer.setPackageUnit(packageUnit);
        return fertilizer;
    }

    @Test
    public void amountsBecomePurchasableUnitsRaisedToThePackage() {
        List<Fertilizer> list = FunctionsClass.unitConversionAndPriceCalculation(Arrays.asList(
                fertilizer(1, "2500", "cc", "1000", 2), fertilizer(2, "1200", "g", "300", 5),
                fertilizer(3, "3.2", "kg", "10", 1), fertilizer(4, "0.4", "L", "7", 3)));
        assertEquals(Arrays.asList("4.0 L 4000.0", "5.0 kg 1500.0", "4.0 kg 40.0", "3.0 L 21.0"), Arrays.asList(
                line(list.get(0)), line(list.get(1)), line(list.get(2)), line(list.get(3))));
        assertEquals("لیتر", list.get(0).getUnitFA());
        assertEquals("کیلوگرم", list.get(1).getUnitFA());
    }

    @Test
    public void onlyFertilizersOnThePriceListArePricedAndKept() {
        List<Fertilizer> priced = FunctionsClass.updateFertilizerPrices(
                Arrays.asList(fertilizer(1, "1", "kg", "0", 0), fertilizer(9, "1", "kg", "0", 0)),
                Arrays.asList(fertilizer(1, null, null, "45000", 10)));
        assertEquals(1, priced.size());
        assertEquals("45000", priced.get(0).getPrice());
        assertEquals(10, priced.get(0).getPackageUnit());
    }

    @Test
    public void pricesAndDatesAreWrittenForTheUser() {
        assertEquals("1,250", FunctionsClass.priceDecimalFormat("۱٬۲۵۰"));
        assertEquals("1,075,000", FunctionsClass.priceDecimalFormat("1075000.0"));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1405/1/1", FunctionsClass.getDate(1774094400000L)); // 2026-03-21
            assertEquals("1403/12/30", FunctionsClass.getDate(1742472000000L)); // 2025-03-20, a leap year's last day
            assertEquals("1405/9/26", FunctionsClass.getDate(1797508800000L)); // 2026-12-17
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static String line(Fertilizer fertilizer) {
        return fertilizer.getAmount() + " " + fertilizer.getUnitEN() + " " + fertilizer.getPrice();
    }
}

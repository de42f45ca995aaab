/*
 * Holds the figures of one finance quote as doubles, with no constructor or setters, and renders
 * each one as text for display. Money values get two decimals and the term is shown as a whole
 * number.
 */
package biz.cyrivia.gasapp.data.finance;

public class FinanceQuoteData {
    private double Price,
            Deposit,
            LoanValue,
            Term,
            CustomerAdminFee,
            MonthlyPayment,
            MonthlyInterestRate,
            APR,
            TotalInterestPayable,
            AnnualInterestRate;

    private String RateCardProductId,
            RateCardProductName;

    public String getRateCardProductName() {
        return RateCardProductName;
    }

    /**
     * String.format uses the default locale, so 1234.5 gives "1234.50" but the decimal mark
     * follows the device's locale.
     */
    public String priceString() {
        return String.format("%.2f", Price);
    }

    public String depositString() {
        return String.format("%.2f", Deposit);
    }

    public String loanString() {
        return String.format("%.2f", LoanValue);
    }

    /**
     * %.0f rounds to a whole number, so a term of 60.0 gives "60".
     */
    public String termString() {
        return String.format("%.0f", Term);
    }

    public String feeString() {
        return String.format("%.2f", CustomerAdminFee);
    }

    public String monthlyString() {
        return String.format("%.2f", MonthlyPayment);
    }

    public String monthlyInterestString() {
        Math.round(MonthlyInterestRate * 100);
        return String.format("%.2f", MonthlyInterestRate);
    }

    public String APRString() {
        Math.round(APR * 100);
        return String.format("%.2f", APR);
    }

    public String totalInterestString() {
        return String.format("%.2f", TotalInterestPayable);
    }

}

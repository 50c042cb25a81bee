/*
 * Opens Program with a type 2 login and checks that, once the task runs, its WebView was given
 * HTML starting with the agenda heading and the loader is hidden. It then opens Resources, lays
 * out its three-column grid of four tiles and clicks the second tile. It checks that PdfLoading
 * loads that PDF through a Google Docs viewer URL and that back returns to Resources.
 */
package com.garbetia.dcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbetia.dcode.activity.PdfLoading;
import com.garbetia.dcode.activity.Program;
import com.garbetia.dcode.activity.Resources;

import org.junit.Test;

/** The agenda in Program's WebView, and the PDF tiles of Resources. */
public class ProgramAndResourcesTest extends AppTest {

    @Test
    public void programShowsTheAgendaFromTheServer() {
        // Program opens for a type 2 login, as HomeTest also shows.
        Program program = openSection(2, "", R.id.program_button, Program.class);
        runTasks();

        WebView webView = program.findViewById(R.id.web_view);
        String agenda = shadowOf(webView).getLastLoadData().data;
        // The loaded HTML is passed as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(agenda, agenda.startsWith("<html><body><h2>D-CODE program</h2>"));
        assertFalse(shown(program, R.id.loader6));
    }

    @Test
    public void resourcesTileOpensItsPdfAndBackReturns() {
        Resources resources = openSection(1, "ann@dcode.test", R.id.resources_button, Resources.class);
        runTasks();

        RecyclerView grid = resources.findViewById(R.id.rv_resources);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Measured and laid out at 480x800 so the tiles' view holders exist before the lookup.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        View tile = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nutrition guide", ((TextView) tile.findViewById(R.id.pdf_name)).getText().toString());
        // The click goes to the tile's single_layout view, whose click opens PdfLoading.
        tile.findViewById(R.id.single_layout).performClick();

        PdfLoading pdf = follow(resources, PdfLoading.class);
        WebView webView = pdf.findViewById(R.id.web_view);
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://dcode.example/pdf/nutrition-guide.pdf",
                shadowOf(webView).getLastLoadedUrl());
        // Back on PdfLoading starts Resources again, which follow then checks.
        pdf.onBackPressed();
        follow(pdf, Resources.class);
    }
}

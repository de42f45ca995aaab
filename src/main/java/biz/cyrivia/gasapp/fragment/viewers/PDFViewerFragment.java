/*
 * Shows a PDF file one page at a time as a bitmap in a zoomable image view. Pages change through
 * arrow buttons, a seek bar and horizontal swipes, and the screen also offers keyword search with
 * highlights, printing, sharing and adding to favourites. onCreateView reads the arguments, opens
 * a PdfRenderer and posts the first renderPage, which draws the page on a background thread at
 * 1.5x size and hands the bitmap back through the main-thread Handler. Search strips text with
 * PDFBox on another thread and posts each match as a HighlightPosition scaled by 1.5, so
 * renderHighlights can lay yellow rectangles over the page bitmap. The nested ViewModel keeps the
 * page index, the loaded PDDocument and the search state when the view is recreated.
 */
package biz.cyrivia.gasapp.fragment.viewers;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.pdf.HighlightPosition;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.PDFUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.instabug.apm.fragment.InstabugSpannableFragment;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection deprecation
 */
public class PDFViewerFragment extends Fragment implements InstabugSpannableFragment {

	/**
	 * Bundle keys read in onCreateView; missing ids fall back to -1 there, and a missing path
	 * makes the PDF fail to open.
	 */
	public static final String ARG_TITLE = "_title",
			ARG_PDF_PATH = "_pdfPath",
			ARG_CUST_ID = "_custard",
			ARG_FORM_TYPE_id = "_ftype",
			ARG_FORM_ID = "_custid",
			ARG_QUOTE_ID = "_QUOTEID",
			ARG_SHOW_BOILER_BOT = "_showBoilerBot",
			ARG_APPLIANCE_ID = "_applianceId",
			ARG_PDF_ID = "_PDFID__";
	/**
	 * Passed to the PDF search allowance check so it can refer back to this screen.
	 */
	public static final String BACKSTACK_TAG = "_pdfViewer";
	private Toolbar tbToolbar;
	private String title, pdfPath, customerId;
	private SeekBar sbSeeker;
	private SubsamplingScaleImageView ssiImage;
	/**
	 * Null when the file could not be opened or after onDestroyView; every use inside renderPage
	 * and onDestroyView happens while holding the fragment's monitor.
	 */
	private PdfRenderer pdfRenderer;
	/**
	 * Last page opened by renderPage; the search thread also reads it.
	 */
	private PdfRenderer.Page pdfPage;
	private ProgressBar pbLoading, pbSearch;
	/**
	 * Page count from the renderer; stays 0 if opening fails, which leaves the seek bar with a
	 * maximum of -1.
	 */
	private int maxPage = 0;
	private ImageButton ibPrevious, ibForward;
	/**
	 * Bound to the looper of the thread that constructs the fragment; background threads post
	 * their UI work through it.
	 */
	private Handler handler = new Handler();
	/**
	 * isRendering runs from the start of renderPage until its bitmap is shown, and page changes
	 * are ignored during that time; isShowingUI tracks whether the toolbar and arrows are visible.
	 */
	private boolean isRendering = false, isShowingUI = true;
	/**
	 * imageDownX holds the x of the last touch-down for swipe detection; defaultImageScale is the
	 * scale recorded when an image became ready.
	 */
	private float imageDownX = 0f, defaultImageScale = 0;
	private PDFViewerViewModel pdfViewerViewModel;
	/**
	 * Plain render of the current page, used as the bottom layer when highlights are merged.
	 */
	private Bitmap pdfBitmap;
	/**
	 * Matches of the current search in the order they were posted; clear, add and copy all lock on
	 * this list.
	 */
	private ArrayList<HighlightPosition> highlightPositions = new ArrayList<>();
	private MainActivity mainActivity;
	private AppCompatImageButton ibSearch, ibCancelSearch, ibNextResult, ibPrevResult;
	private AppCompatEditText etSearch;
	private Database database;
	/**
	 * Extracted text split on newlines and spaces; setupPDFBox uses its length to decide whether
	 * search is offered.
	 */
	private String[] splitText;
	private ConstraintLayout clSearch;
	private AppCompatTextView tvSearchResults;
	/**
	 * Set by the debounced runnable just before the search thread starts, and read by the text
	 * stripper.
	 */
	private String searchKeyword;
	/**
	 * 1-based index of the shown result into highlightPositions, as displayed in the "x of y"
	 * text.
	 */
	private int currentSearchResultPos = 1;
	private Runnable searchRunnable;
	/**
	 * Incremented by every new search and by clearSearch; match callbacks drop their result when
	 * the value they captured no longer matches.
	 */
	private volatile int searchGeneration = 0;
	private boolean showBoilerBot = false;
	/**
	 * formID, quoteID and pdfID default to -1 and formTypeId to the job sheet type when no
	 * argument is given.
	 */
	private int formID, quoteID, pdfID, applianceId = -1, formTypeId;
	/**
	 * Size of the last rendered bitmap (1.5x the page); both are 0 until the first render, and
	 * renderHighlights returns null until then.
	 */
	private int bitmapWidth, bitmapHeight;
	private AppCompatImageView ivSearch;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View inflated = inflater.inflate(R.layout.fragment_pdf, container, false);
		mainActivity = (MainActivity) getActivity();
		database = mainActivity.getDatabase();
		// PDFBox needs its resources initialised before setupPDFBox loads a document.
		PDFBoxResourceLoader.init(getActivity().getApplicationContext());
		// Scoped to this fragment, so currentPage, the PDDocument and the search flags survive
		// view recreation.
		pdfViewerViewModel = new ViewModelProvider(this).get(PDFViewerViewModel.class);
		tbToolbar = inflated.findViewById(R.id.tbToolbar);
		ssiImage = inflated.findViewById(R.id.ssiImage);
		ssiImage.setMaxScale(23f);
		pbLoading = inflated.findViewById(R.id.pbLoading);
		sbSeeker = inflated.findViewById(R.id.sbSeeker);
		ibPrevious = inflated.findViewById(R.id.ibPrevious);
		ibForward = inflated.findViewById(R.id.ibForward);
		etSearch = inflated.findViewById(R.id.etSearch);
		ibCancelSearch = inflated.findViewById(R.id.ib_cancel);
		ibNextResult = inflated.findViewById(R.id.ib_next);
		ibPrevResult = inflated.findViewById(R.id.ib_prev);
		clSearch = inflated.findViewById(R.id.cl_search);
		tvSearchResults = inflated.findViewById(R.id.tv_results);
		ibSearch = inflated.findViewById(R.id.ibSearch);
		pbSearch = inflated.findViewById(R.id.pbSearch);
		ivSearch = inflated.findViewById(R.id.ivSearch);

		tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).onBackPressed();
			}
		});

		inflated.findViewById(R.id.ibPrint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter passes the PDF file through to the print framework byte for byte.
				PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
				// Start a print job, passing in a PrintDocumentAdapter implementation
				// to handle the generation of a print document
				printManager.print("Gas App Uk Form Document", new PDFPrintAdapter(pdfPath), null);
			}
		});

		inflated.findViewById(R.id.ibEmail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isAdded()) return;
				FormUtil.sharePDF(((MainActivity) getActivity()), customerId, pdfPath, formID, quoteID, formTypeId);
			}
		});

		inflated.findViewById(R.id.ibFave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isAdded()) return;
				// Asks for confirmation; only the positive button calls addToFaves.
				new ExplodingAlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.add_fave))
						.setMessage(getString(R.string.add_fave_message))
						.setPositive(getString(R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								dialog.dismiss();
								addToFaves();
							}
						})
						.setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.build()
						.show(getChildFragmentManager(), "_REMOVEPROMPT");
			}
		});

		ibSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles the search bar: hiding it also clears the text and highlights, and
				// showing it needs premium or a remaining search allowance.
				if (pdfViewerViewModel.searchShown) {
					pdfViewerViewModel.searchShown = false;
					clSearch.setVisibility(View.GONE);
					clearSearch(true);
				} else {
					// checkPremium short-circuits, so the allowance dialog is only consulted for
					// non-premium users.
					if (PremiumUpgradeUtil.checkPremium((MainActivity) requireActivity()) || PremiumUpgradeUtil.checkPdfSearchAllowanceWithDialog((MainActivity) requireActivity(), PDFViewerFragment.this, BACKSTACK_TAG))
						showSearchBox();
					else {
						clSearch.setVisibility(View.GONE);
						clearSearch(true);
					}
				}
			}
		});

		// With no arguments pdfPath stays null, new File(null) throws, and the catch below shows
		// the load error toast.
		if (getArguments() != null) {
			title = getArguments().getString(ARG_TITLE, null);
			pdfPath = getArguments().getString(ARG_PDF_PATH, null);
			customerId = getArguments().getString(ARG_CUST_ID, null);
			formID = getArguments().getInt(ARG_FORM_ID, -1);
			quoteID = getArguments().getInt(ARG_QUOTE_ID, -1);
			pdfID = getArguments().getInt(ARG_PDF_ID, -1);
			formTypeId = getArguments().getInt(ARG_FORM_TYPE_id, Form.FORM_TYPE_JOBSHEET);
			showBoilerBot = getArguments().getBoolean(ARG_SHOW_BOILER_BOT, showBoilerBot);
			applianceId = getArguments().getInt(ARG_APPLIANCE_ID, applianceId);
		}
		try {
			// The renderer takes ownership of the descriptor and closes it in onDestroyView.
			ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
			pdfRenderer = new PdfRenderer(descriptor);
			maxPage = pdfRenderer.getPageCount();
		} catch (Exception exception) {
			Toast.makeText(getActivity(), R.string.toolbox_pdf_load_error, Toast.LENGTH_LONG).show();
			exception.printStackTrace();
		}
		ibForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				advancePage();
			}
		});

		ibPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				retreatPage();
			}
		});

		// Progress values are zero-based page indices, 0 to maxPage - 1, restored from the
		// ViewModel.
		sbSeeker.setMax(maxPage - 1);
		sbSeeker.setProgress(pdfViewerViewModel.currentPage);
		sbSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// While a page renders the thumb is put back when that render finishes.
				if (isRendering) return;
				pdfViewerViewModel.currentPage = seekBar.getProgress();
				renderPage(pdfViewerViewModel.currentPage);
			}
		});

		ssiImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleUIVisibility();
			}
		});

		// Swipes count only at the default zoom, so panning a zoomed page never flips pages. For
		// example, down at x 600 and up at x 400 is a 200 px leftward swipe, above 150, so the
		// next page opens. Returning false lets the image view still handle zoom, pan and clicks.
		ssiImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (!isImageZoomed()) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						imageDownX = motionEvent.getX();
					} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						float upX = motionEvent.getX();
						if (imageDownX > upX) {
							Log.d("IMAGE", "Swipe distance: " + (imageDownX - upX));
							if (imageDownX - upX > 150f) {
								advancePage();
							}
						} else if (imageDownX < upX) {
							if ((upX - imageDownX) > 150f) {
								retreatPage();
							}
						}
					}
				}
				return false;
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change goes to searchPDF, which debounces before any search starts.
				searchPDF(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ibCancelSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearSearch(true);
			}
		});

		ibNextResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Steps the 1-based position forward no further than the result count, then
				// moveToNextResult may switch pages to reach it.
				if (currentSearchResultPos < highlightPositions.size()) {
					currentSearchResultPos++;
					updateSearchUI();
					moveToNextResult(true);
				}
			}
		});

		ibPrevResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Steps back no further than result 1.
				if (currentSearchResultPos > 1) {
					currentSearchResultPos--;
					updateSearchUI();
					moveToNextResult(true);
				}
			}
		});

		// Posted so the first render starts after the view has been created, using the page saved
		// in the ViewModel.
		handler.post(new Runnable() {
			@Override
			public void run() {
				renderPage(pdfViewerViewModel.currentPage);
			}
		});

		// Sharing needs a form or a quote id, so the button is hidden when neither was given.
		if (formID < 0 && quoteID < 0) {
			inflated.findViewById(R.id.ibEmail).setVisibility(View.GONE);
		}

		if (pdfID > 0)
			inflated.findViewById(R.id.ibFave).setVisibility(View.VISIBLE);

		// Old observers are removed before observing again; the observer swaps the search icon for
		// a spinner while searching.
		pdfViewerViewModel.isSearching.removeObservers(getViewLifecycleOwner());
		pdfViewerViewModel.isSearching.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean isSearching) {
				int visInt = isSearching ? View.VISIBLE : View.GONE;
				int visIcon = isSearching ? View.INVISIBLE : View.VISIBLE;
				pbSearch.setVisibility(visInt);
				ivSearch.setVisibility(visIcon);
			}
		});

		// Loads the PDFBox document in the background unless the ViewModel already holds one.
		setupPDFBox();

		// Restores the open search bar after the view is recreated.
		if (pdfViewerViewModel.searchShown)
			clSearch.setVisibility(View.VISIBLE);

		return inflated;
	}

	private void showSearchBox() {
		pdfViewerViewModel.searchShown = true;
		clSearch.setVisibility(View.VISIBLE);

		// The 200 ms delay gives the newly visible bar time to appear before focus and the
		// keyboard are requested.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clSearch.requestFocus();
				((MainActivity) getActivity()).showKeyboard(etSearch);
			}
		}, 200);
	}

	/**
	 * Debounces input. Any pending search is cancelled, keywords of 3 or more characters search
	 * after 800 ms, an empty box clears results but leaves the text, and 1 or 2 characters leave
	 * earlier results in place. For example, typing "boi" then "boil" within 800 ms runs only
	 * "boil".
	 */
	private void searchPDF(String keyword) {
		if (keyword == null) return;
		if (searchRunnable != null)
			handler.removeCallbacks(searchRunnable);

		if (keyword.length() > 2) { // min 3 characters
			searchRunnable = new Runnable() {
				@Override
				public void run() {
					searchKeyword = keyword;
					getSearchResultPositions();
				}
			};
			handler.postDelayed(searchRunnable, 800);
		} else if (keyword.isEmpty()) {
			clearSearch(false);
		}
	}

	private void addToFaves() {
		// The network call runs off the main thread; the toast is posted back only if the fragment
		// is still attached.
		new Thread(new Runnable() {
			@Override
			public void run() {
				((MainActivity) getActivity()).getConnectionHelper().addToFaves(pdfID);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!isAdded()) return;
						Toast.makeText(getActivity(), "Favourite added.", Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}

	/**
	 * Ignored while rendering; never goes below page 0.
	 */
	private void retreatPage() {
		if (isRendering) return;
		if (pdfViewerViewModel.currentPage - 1 >= 0) {
			pdfViewerViewModel.currentPage--;
			renderPage(pdfViewerViewModel.currentPage);
		}
	}

	/**
	 * Ignored while rendering; never goes past page maxPage - 1.
	 */
	private void advancePage() {
		if (isRendering) return;
		if (pdfViewerViewModel.currentPage + 1 < maxPage) {
			pdfViewerViewModel.currentPage++;
			renderPage(pdfViewerViewModel.currentPage);
		}
	}

	/**
	 * Takes a zero-based index; callers convert from the 1-based pages stored in
	 * HighlightPosition.
	 */
	private void moveToPage(int page) {
		if (isRendering) return;
		if (page >= 0 && page < maxPage) { // -1 offset for results.
			pdfViewerViewModel.currentPage = page;
			renderPage(pdfViewerViewModel.currentPage);
		}
	}

	/**
	 * When showing, first restores each arrow according to the current page, then fades both
	 * arrows to the target alpha and hides them once a fade-out ends. The toolbar slides, and on
	 * the next animation frame isShowingUI flips and the toolbar and any open search bar are shown
	 * or hidden; the keyboard is also dismissed when hiding.
	 */
	private void toggleUIVisibility() {
		if (!isAdded()) return;
		int animation_ref_toolbar = isShowingUI ? R.anim.slide_out_top : R.anim.slide_in_top;
		float alpha = isShowingUI ? 0f : 1f;
		if (!isShowingUI) {
			if (pdfViewerViewModel.currentPage == 0)
				ibPrevious.setVisibility(View.GONE);
			else
				ibPrevious.setVisibility(View.VISIBLE);

			if (pdfViewerViewModel.currentPage == maxPage - 1)
				ibForward.setVisibility(View.GONE);
			else ibForward.setVisibility(View.VISIBLE);
		}
		ibForward.animate()
				.alpha(alpha)
				.setDuration(100).start();

		ibPrevious.animate()
				.alpha(alpha)
				.setDuration(100)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {
						if (ibPrevious.getAlpha() == 0f) {
							ibPrevious.setVisibility(View.GONE);
							ibForward.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				})
				.start();
		Animation ab_animation = AnimationUtils.loadAnimation(getActivity(), animation_ref_toolbar);
		ab_animation.setDuration(100);
		tbToolbar.startAnimation(ab_animation);
		tbToolbar.postOnAnimation(new Runnable() {
			@Override
			public void run() {
				isShowingUI = !isShowingUI;
				if (isShowingUI) {
					tbToolbar.setVisibility(View.VISIBLE);
					if (pdfViewerViewModel.searchShown)
						clSearch.setVisibility(View.VISIBLE);
				} else {
					tbToolbar.setVisibility(View.GONE);
					if (pdfViewerViewModel.searchShown)
						clSearch.setVisibility(View.GONE);
					((MainActivity) getActivity()).hideKeyboard();
				}
			}
		});
	}

	/**
	 * Before the first image reports ready, defaultImageScale is 0, so any positive scale reads as
	 * zoomed and swipes are ignored.
	 */
	private boolean isImageZoomed() {
		return ssiImage.getScale() > defaultImageScale;
	}

	/**
	 * Bumping searchGeneration drops matches still in flight, and renderHighlights(true) redraws
	 * the page with an empty overlay. Clearing the text fires onTextChanged, which calls back here
	 * with an empty keyword.
	 */
	private void clearSearch(boolean clearText) {
		pdfViewerViewModel.isSearching.postValue(false);
		if (searchRunnable != null)
			handler.removeCallbacks(searchRunnable);
		if (clearText && etSearch.getText() != null)
			etSearch.getText().clear();
		searchGeneration++;
		synchronized (highlightPositions) {
			highlightPositions.clear();
		}
		renderHighlights(true);
		updateSearchUI();
	}

	/**
	 * Search stays hidden until the background thread confirms the PDF has text. The PDFBox
	 * document is loaded for match positions, while the iText extraction only decides whether to
	 * show the button. An already loaded document shows the button at once.
	 */
	private void setupPDFBox() {
		if (pdfViewerViewModel.pdfDoc == null) {
			ibSearch.setVisibility(View.GONE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						File toOpen = new File(pdfPath);
						if (toOpen.exists())
							pdfViewerViewModel.pdfDoc = PDDocument.load(toOpen);

						String parsedText = extractTextFromPdf(pdfPath);
						splitText = parsedText.split("[\\n ]");

						handler.post(new Runnable() {
							@Override
							public void run() {
								// only offer search when the PDF has extractable text
								if (!parsedText.isEmpty()) {
									if (splitText.length > 1) {
										ibSearch.setVisibility(View.VISIBLE);
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, "PDF_BOX_SETUP").start();
		} else ibSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * The render thread holds the fragment's monitor, so onDestroyView cannot close the renderer
	 * in the middle of a render.
	 */
	private void renderPage(final int page) {
		if (isRendering) return;
		isRendering = true;
		pbLoading.setVisibility(View.VISIBLE);
		ssiImage.setVisibility(View.GONE);
		if (page == 0)
			ibPrevious.setVisibility(View.GONE);
		else
			ibPrevious.setVisibility(View.VISIBLE);
		if (page == maxPage - 1)
			ibForward.setVisibility(View.GONE);
		else
			ibForward.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (PDFViewerFragment.this) {
				if (pdfRenderer != null) {
					pdfPage = pdfRenderer.openPage(page);
					// render at 1.5x the page size for clearer pics; highlight coords are scaled to match.
					bitmapHeight = pdfPage.getHeight();
					bitmapWidth = pdfPage.getWidth();
					bitmapHeight += bitmapHeight / 2;
					bitmapWidth += bitmapWidth / 2;

					// ARGB_8888 uses 4 bytes per pixel, so the 892 x 1263 A4 bitmap takes about
					// 4.3 MB.
					pdfBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
					// The page is drawn over the existing pixels, so erasing to white first gives
					// it an opaque background.
					pdfBitmap.eraseColor(Color.WHITE);
					try {
						pdfPage.render(pdfBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					} catch (Exception error) {
						error.printStackTrace();
					}
					pdfPage.close();
					Bitmap useBitmap;
					// When a search has results, the page is merged with the highlight overlay; if
					// merging yields nothing, the plain page is used.
					if (!highlightPositions.isEmpty()) {
						Bitmap searchedBitmap = renderHighlights(false);
						if (searchedBitmap != null)
							useBitmap = searchedBitmap;
						else useBitmap = pdfBitmap;
					} else useBitmap = pdfBitmap;

					final Bitmap finalUseBitmap = useBitmap;
					// On the main thread the seek bar is synced, which also snaps back a thumb
					// moved during the render. The current result is centred only if it is on this
					// page, and the bitmap is copied as mutable before it is shown. onReady
					// records the zoom baseline for isImageZoomed.
					handler.post(new Runnable() {
						@Override
						public void run() {
							isRendering = false;
							sbSeeker.setProgress(pdfViewerViewModel.currentPage);
							pbLoading.setVisibility(View.GONE);
							ssiImage.setVisibility(View.VISIBLE);
							updateSearchUI();
							if (!highlightPositions.isEmpty())
								moveToNextResult(false);
							Bitmap nBitmap = finalUseBitmap.copy(finalUseBitmap.getConfig(), true);
							ssiImage.setImage(ImageSource.bitmap(nBitmap));
							ssiImage.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
								@Override
								public void onReady() {
									defaultImageScale = ssiImage.getScale();
								}

								@Override
								public void onImageLoaded() {

								}

								@Override
								public void onPreviewLoadError(Exception e) {

								}

								@Override
								public void onImageLoadError(Exception e) {

								}

								@Override
								public void onTileLoadError(Exception e) {

								}
							});
						}
					});
				}
				}
			}
		}).start();
	}

	/**
	 * Draws translucent yellow (alpha 120 of 255) rectangles for the matches on the current page,
	 * whose stored 1-based page equals currentPage + 1. It then merges them over pdfBitmap with
	 * PDFUtil, and optionally shows the result.
	 */
	private Bitmap renderHighlights(boolean rerenderUI) {
		if (bitmapWidth == 0 || bitmapHeight == 0) return null;
		Bitmap highlightsBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(highlightsBitmap);
		Paint paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setAlpha(120);
		final List<HighlightPosition> positions;
		// The list is copied under lock because this runs on both the render thread and the main
		// thread.
		synchronized (highlightPositions) {
			positions = new ArrayList<>(highlightPositions);
		}
		for (HighlightPosition position : positions) {
			if (position.getPage() == pdfViewerViewModel.currentPage + 1) {
				// The top is yInit - height and the bottom works out to yInit; for yInit 300 and
				// height 15 the box spans 285 to 300.
				canvas.drawRect(position.getxInit(),
						position.getyInit() - position.getHeight(),
						position.getxEnd(),
						position.getyInit() - position.getHeight() + position.getHeight(),
						paint);
			}
		}

		for (HighlightPosition position : positions) {
			if (position.getPage() == pdfViewerViewModel.currentPage + 1) {
				// Points the result counter at the first match on this page.
				currentSearchResultPos = positions.indexOf(position) + 1; // +1 due to index count.
				break;
			}
		}

		Bitmap[] destBitmaps = new Bitmap[]{pdfBitmap, highlightsBitmap};

		final Bitmap searchedBitmap = PDFUtil.Companion.mergeBitmaps(destBitmaps);
		if (searchedBitmap != null && rerenderUI) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ssiImage.setImage(ImageSource.bitmap(searchedBitmap));
				}
			});
		}
		return searchedBitmap;
	}

	/**
	 * Hides the result controls when there are no matches; otherwise shows them and fills in
	 * "position of total".
	 */
	private void updateSearchUI() {
		if (!isAdded()) return;
		if (highlightPositions.isEmpty()) {
			ibCancelSearch.setVisibility(View.GONE);
			tvSearchResults.setVisibility(View.GONE);
			ibNextResult.setVisibility(View.INVISIBLE);
			ibPrevResult.setVisibility(View.INVISIBLE);
		} else {
			ibCancelSearch.setVisibility(View.VISIBLE);
			tvSearchResults.setVisibility(View.VISIBLE);
			ibNextResult.setVisibility(View.VISIBLE);
			ibPrevResult.setVisibility(View.VISIBLE);
			tvSearchResults.setText(getString(R.string.pdf_search_results, currentSearchResultPos, highlightPositions.size()));
		}
	}

	/**
	 * Uses the 1-based currentSearchResultPos. If that match is on the shown page, it zooms to 3x
	 * centred on its start, in bitmap pixel coordinates. Otherwise, with changePage, it opens that
	 * page, and the render then centres on the match through its own call with changePage false.
	 */
	private void moveToNextResult(boolean changePage) {
		if (highlightPositions.isEmpty()) return;

		HighlightPosition position = highlightPositions.get(currentSearchResultPos - 1);
		if (position.getPage() == pdfViewerViewModel.currentPage + 1) {
			ssiImage.setScaleAndCenter(3f, new PointF(position.getxInit(), position.getyInit()));
		} else if (changePage) {
			moveToPage(position.getPage() - 1);
		}
	}

	/**
	 * Compares each lower-cased word with the keyword exactly as passed, and clears the search
	 * when no word contains it.
	 */
	private void searchPdf(String keyword) {
		ArrayList<String> matches = new ArrayList<>();
		for (int i = 0; i < splitText.length; i++) {
			String word = splitText[i];
			if (word.toLowerCase().contains(keyword))
				matches.add(word);

		}
		if (matches.isEmpty()) clearSearch(false);
	}

	/**
	 * iText pages are 1-based; page texts are joined with no separator. On any error the text
	 * gathered so far is returned, which is an empty string if the reader failed to open.
	 */
	private String extractTextFromPdf(String path) {
		String mPdfText = "";
		try {
			PdfReader reader = new PdfReader(path);
			int n = reader.getNumberOfPages();
			for (int i = 0; i < n; i++) {
				int pageNo = i + 1;
				mPdfText = mPdfText + PdfTextExtractor.getTextFromPage(reader, pageNo);
			}
			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mPdfText;
	}

	/**
	 * Stores the document in the ViewModel and returns false if PDFBox cannot load it.
	 */
	private Boolean canLoadDoc(File toOpen) {
		try {
			pdfViewerViewModel.pdfDoc = PDDocument.load(toOpen);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Runs on the main thread from the debounced runnable, which setValue requires. It resets the
	 * list, the counter and the move flag, and captures a new generation for this search's
	 * callbacks.
	 */
	private void getSearchResultPositions() {
		synchronized (highlightPositions) {
			highlightPositions.clear(); // refresh for searches
		}
		final int generation = ++searchGeneration;
		currentSearchResultPos = 1; // reset so the position isn't carried over between result sets.
		pdfViewerViewModel.isSearching.setValue(true);
		pdfViewerViewModel.hasMovedForSearchResult = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PDFTextStripper stripper = new PDFTextStripper() {
						@Override
						protected void writeString(String text, List<TextPosition> textPositions) throws IOException {
							if (text.toLowerCase().contains(searchKeyword.toLowerCase())) {
								int keywordIndex = text.toLowerCase().indexOf(searchKeyword.toLowerCase());
								Log.d("WRITE_STRING", "Match starting index: " + keywordIndex);

								int pHeight = (int) textPositions.get(keywordIndex).getPageHeight();
								int pdfHeight = pdfPage.getHeight();

								// Index of the keyword's last glyph, capped by the chunk size; for
								// a match at index 4 of "gas" in 20 positions this gives min(20,
								// 7) - 1 = 6.
								int lastPosition = Math.min(textPositions.size(), (searchKeyword.length() + keywordIndex));
								if (lastPosition > 0)
									lastPosition = lastPosition - 1;

								float xInit = textPositions.get(keywordIndex).getTextMatrix().getTranslateX();
								float xEnd = textPositions.get(lastPosition).getTextMatrix().getTranslateX()
										+ textPositions.get(Math.min(textPositions.size(), searchKeyword.length()) - 1).getWidth();
								// PDF y runs upward from the bottom, so subtracting it from the
								// page height gives the top-down y that the bitmap uses.
								float yInit = textPositions.get(keywordIndex).getPageHeight()
										- textPositions.get(keywordIndex).getTextMatrix().getTranslateY();

								float yEnd = textPositions.get(keywordIndex).getPageHeight()
										- textPositions.get(
										Math.min(textPositions.size(), searchKeyword.length()) - 1).getTextMatrix().getTranslateY();

								float height = textPositions.get(keywordIndex).getHeightDir();
								float fontHeight = textPositions.get(keywordIndex).getFontSize();

								// scaled by 1.5 to match the rendered bitmap size
								final HighlightPosition found = new HighlightPosition(xInit * 1.5f, xEnd * 1.5f, yInit * 1.5f, yEnd * 1.5f, height * 1.5f, getCurrentPageNo());
								// getCurrentPageNo is 1-based, hence foundPage - 1 when it is
								// compared with the zero-based current page.
								final int foundPage = getCurrentPageNo();
								Log.d("CADETEST", searchKeyword + " X-Init = " + xInit
										+ "; Y-Init = " + yInit
										+ "; X-End = " + xEnd
										+ "; Y-End = " + yEnd
										+ "; Font-Height = " + fontHeight);
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Results of a search that has been replaced or cleared
										// are discarded here.
										if (generation != searchGeneration) return;
										synchronized (highlightPositions) {
											highlightPositions.add(found);
										}
										if (foundPage - 1 == pdfViewerViewModel.currentPage) {
											renderHighlights(true);
										}
										updateSearchUI();
										// Only the first match of a search moves the view, and it
										// can change page to reach it.
										if (!pdfViewerViewModel.hasMovedForSearchResult) {
											moveToNextResult(true);
											pdfViewerViewModel.hasMovedForSearchResult = true;
										}
									}
								});

							}
						}
					};
					Log.d("TEXT_STRIPPER", "Start Page: " + pdfPage.getIndex() + " :: Current Page? " + pdfViewerViewModel.currentPage);
					// Sorting by position makes chunks follow the page layout instead of content
					// stream order; pages 1 through N are stripped.
					stripper.setSortByPosition(true);
					stripper.setStartPage(1);
					stripper.setEndPage(pdfViewerViewModel.pdfDoc.getNumberOfPages());
					stripper.getText(pdfViewerViewModel.pdfDoc);

					// Posted after all match posts, so the spinner hides only once every queued
					// match has been handled.
					handler.post(new Runnable() {
						@Override
						public void run() {
							pdfViewerViewModel.isSearching.postValue(false);
						}
					});
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}, "PDF_SEARCH").start();
	}

	/**
	 * Takes the same monitor as the render thread before closing the renderer, and resets
	 * isRendering so a recreated view can render. The PDDocument stays in the ViewModel.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		synchronized (this) {
			if (pdfRenderer != null) pdfRenderer.close();
			pdfRenderer = null;
			isRendering = false;
		}
	}

	@Override
	public String getInstabugName() {
		// Fixed name this fragment gives through InstabugSpannableFragment, equal to its fully
		// qualified class name.
		return "biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment";
	}

	/**
	 * Prints the PDF file unchanged instead of laying out new pages.
	 */
	private class PDFPrintAdapter extends PrintDocumentAdapter {
		private String filePath;

		public PDFPrintAdapter(String filePath) {
			this.filePath = filePath;
		}

		@Override
		public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
			InputStream input = null;
			OutputStream output = null;

			try {
				input = new FileInputStream(filePath);
				output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
				byte[] buf = new byte[512];
				int bytesRead;
				while ((bytesRead = input.read(buf)) > 0) {
					output.write(buf, 0, bytesRead);
				}
				writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
			} catch (FileNotFoundException exception) {

			} catch (Exception exception) {

			} finally {
				try {
					if (input != null) input.close();
					if (output != null) output.close();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
		}

		@Override
		public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
			if (cancellationSignal.isCanceled()) {
				layoutResultCallback.onLayoutCancelled();
				return;
			}
			PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("Name of file")
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
			layoutResultCallback.onLayoutFinished(pdi, true);
		}
	}

	/**
	 * The fragment reads and writes these private fields directly; onCleared closes the PDFBox
	 * document once the fragment is finally destroyed.
	 */
	public static class PDFViewerViewModel extends ViewModel {
		private int currentPage = 0;
		private PDDocument pdfDoc;
		private MutableLiveData<Boolean> isSearching = new MutableLiveData<>(false);
		private boolean hasMovedForSearchResult = false;
		private boolean searchShown;

		public PDFViewerViewModel() {
			super();
		}

		@Override
		protected void onCleared() {
			super.onCleared();
			if (pdfDoc != null) {
				try {
					pdfDoc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
